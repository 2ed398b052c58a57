package com.blogspot.raldeLix.RecipeBox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the SQLite database "data", which has a Recipes table and a Categories table. open() must
 * run before any query method, since mDb is null until then. close() releases the helper.
 */
public class RecipeDbAdapter {

   // Database columns
   public static final String KEY_TITLE = "title";
   /**
    * Both tables use a column named "category", so KEY_CAT and KEY_CAT_NAME are interchangeable.
    * Likewise KEY_ROWID and KEY_CATID are both "_id", the name cursor adapters require.
    */
   public static final String KEY_CAT = "category";
   public static final String KEY_CAT_NAME = "category";
   public static final String KEY_INGREDIENTS = "ingredients";
   public static final String KEY_PREP = "prep";
   public static final String KEY_ROWID = "_id";
   public static final String KEY_CATID = "_id";
   
   // Database name and table declarations
   public static final String DATABASE_NAME = "data";
   private static final String DATABASE_TABLE = "Recipes";
   private static final String DATABASE_CAT_TABLE = "Categories";
   /**
    * Raising this runs onUpgrade on installed databases. Fresh installs run onCreate only.
    */
   private static final int DATABASE_VERSION = 5; // must update DB version to change tables
   
   private DatabaseHelper mDbHelper;
   private SQLiteDatabase mDb;

   /**
    * Database creation sql statements
    */
   private static final String DATABASE_CREATE =
       "create table Recipes (_id integer primary key autoincrement, "
       + "title text, "
       + "category text, "
       + "ingredients text, "
       + "prep text);";
   
   private static final String ADD_CAT_TABLE =
	   "create table Categories (_id integer primary key autoincrement, "
       + "category text);";

   private static class DatabaseHelper extends SQLiteOpenHelper {
       
	   public DatabaseHelper(Context context) {
           super(context, DATABASE_NAME, null, DATABASE_VERSION);
       }

       @Override
       public void onCreate(SQLiteDatabase db) {
           // Both tables are created before the seed rows are inserted into Categories.
           db.execSQL(DATABASE_CREATE);
           db.execSQL(ADD_CAT_TABLE);
           
           String categories[] = new String[] 
                   {"Beverage",
                       "Bread",
                       "Breakfast",
                       "Salad or Dressing",
                       "Vegetables or Fruit",
                       "Lunch",
                       "Casserole",
                       "Seafood",
                       "Grilling",
                       "Meats",
                       "Poultry",
                       "Rice, Grains, or Beans",
                       "Sauces or Seasonings",
                       "Soup",
                       "Sandwich",
                       "Pizza",
                       "Dinner",
                       "Dessert",
                       "Appetizer",
                       "Salad",
                       "Other"
                   };
           
           // Seeds 21 default categories. Autoincrement gives them _id 1 to 21 in array order on a
           // fresh database.
           for(int i=0; i < categories.length; i++){
	           // Create a new row of values to insert.
	           ContentValues initialValues = new ContentValues();
	           initialValues.put(KEY_CAT_NAME, categories[i]);
	
	           // Insert the new row, returning the primary key value of the new row
	           db.insert(DATABASE_CAT_TABLE, null, initialValues);
           }
       }

       @Override
       public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The Categories table is created and seeded for any upgrade. The Recipes category column
		// is added only when coming from version 1, since later versions already have it.
		if (oldVersion < newVersion) {
			if (oldVersion < 2) {
		    	   String ALTER_TABLE = "ALTER TABLE "
		    		    + DATABASE_TABLE + " ADD COLUMN " + KEY_CAT + " text;";
		    		    db.execSQL(ALTER_TABLE);
		    	}
			   
			   db.execSQL(ADD_CAT_TABLE);
			   
	           String categories[] = new String[] 
	                   {"Beverage",
	                       "Bread",
	                       "Breakfast",
	                       "Salad or Dressing",
	                       "Vegetables or Fruit",
	                       "Lunch",
	                       "Casserole",
	                       "Seafood",
	                       "Grilling",
	                       "Meats",
	                       "Poultry",
	                       "Rice, Grains, or Beans",
	                       "Sauces or Seasonings",
	                       "Soup",
	                       "Sandwich",
	                       "Pizza",
	                       "Dinner",
	                       "Dessert",
	                       "Appetizer",
	                       "Salad",
	                       "Other"
	                   };
	           
	           for(int i=0; i < categories.length; i++){
		           // Create a new row of values to insert.
		           ContentValues initialValues = new ContentValues();
		           initialValues.put(KEY_CAT_NAME, categories[i]);
		
		           // Insert the new row, returning the primary key value of the new row
		           db.insert(DATABASE_CAT_TABLE, null, initialValues);
	           }
			}
       }
   }

   /**
    * The context is kept for open(), which builds the helper lazily.
    */
   public RecipeDbAdapter(Context ctx) {
       this.mCtx = ctx;
   }

   private final Context mCtx;

   public void close() {
       mDbHelper.close();
   }


   /**
    * Create a new recipe using the title, ingredients information, prep information,
    * and category as passed in Return rowId or -1 if failed
    */
   public long createRecipe(String title, String ingredients, String prep, String cat) {
       ContentValues initialValues = new ContentValues();
       initialValues.put(KEY_TITLE, title);
       initialValues.put(KEY_INGREDIENTS, ingredients);
       initialValues.put(KEY_PREP, prep);
       initialValues.put(KEY_CAT, cat);

       // Returns the new _id, or -1 if the insert fails.
       return mDb.insert(DATABASE_TABLE, null, initialValues);
   }

   /**
    * Delete the recipe with the given rowId
    * 
    * @param rowId id of recipe to delete
    * @return true if deleted, false otherwise
    */
   public boolean deleteRecipe(long rowId) {

       // rowId is a long, so concatenating it into the WHERE clause adds only digits. The result
       // is true only if at least one row was removed.
       return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
   }

   /**
    * Return a Cursor over the list of all recipes in the database
    * 
    * @return Cursor over all recipes
    */
   public Cursor fetchAllRecipes() {
   
	   // NOCASE sorts ignoring ASCII case, so "apple pie" comes before "Bread".
	   return mDb.rawQuery("SELECT * FROM Recipes " +
	   		"Order By " + KEY_TITLE + " " + "COLLATE NOCASE", null);
   }

   /**
    * Return a Cursor positioned at the recipes that matches the given rowId
    * 
    * @param rowId id of recipe to retrieve
    * @return Cursor positioned to matching recipe, if found
    * @throws SQLException if recipe could not be found/retrieved
    */
   public Cursor fetchRecipe(long rowId) throws SQLException {

       // With no matching row the cursor is empty. Reading a column after moveToFirst then throws,
       // so callers rely on the id existing.
       Cursor mCursor =

               mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                       KEY_TITLE, KEY_CAT, KEY_INGREDIENTS, KEY_PREP}, KEY_ROWID + "=" + rowId, null,
                       null, null, null, null);
       if (mCursor != null) {
           mCursor.moveToFirst();
       }
       return mCursor;

   }

   /**
    * Update the recipe using the details provided. The recipe to be updated is
    * specified using the rowId, and it is altered to use the title, ingredients
    * information, prep information, and category as passed in
    * 
    * @param rowId id of recipe to update
    * @param title value to be stored in the recipe title
    * @param ingredients value to set ingredients information
    * @param prep value to set prep information
    * @param cat value to set the recipe category
    * @return true if the recipe was successfully updated, false otherwise
    */
   public boolean updateRecipe(long rowId, String title, String ingredients, String prep, String cat) {
       ContentValues args = new ContentValues();
       args.put(KEY_TITLE, title);
       args.put(KEY_INGREDIENTS, ingredients);
       args.put(KEY_PREP, prep);
       args.put(KEY_CAT, cat);

       return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
   }
   
   /**
	    * searches for a title based on the query typed
	    *
	    * @param title of the recipe to search
	    */
	   public Cursor searchTitle(String title) {

	       // The % wrapping makes this a substring match, and SQLite LIKE ignores ASCII case, so
	       // "pie" finds "Apple Pie". A % or _ typed by the user also acts as a wildcard.
	       Cursor mCursor =

	               mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
	                       KEY_TITLE, KEY_CAT, KEY_INGREDIENTS, KEY_PREP}, KEY_TITLE + " LIKE ?", new String[] {"%" + title + "%"},
	                       null, null, null, null);
	       
	       return mCursor;
	   }
	   
	   /**
	    * searches for an ingredient based on the query typed
	    *
	    * @param ingredient to search
	    */
	   public Cursor searchIngredients(String ingredient) {


   	       Cursor mCursor =

               mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                       KEY_TITLE, KEY_CAT, KEY_INGREDIENTS, KEY_PREP}, KEY_INGREDIENTS + " LIKE ?", new String[] {"%" + ingredient + "%"},
                       null, null, null, null);
       
   	    return mCursor;
   	    
       }
	   
	   /**
	    * searches for a category based on the query typed
	    *
	    * @param category to search
	    */
	   public Cursor searchCategories(String category){
		   
   	       // No % is added, so the whole category must match, ignoring ASCII case: "soup" finds
   	       // "Soup" but not "Soups". String.valueOf turns a null category into the text "null".
   	       Cursor mCursor =

               mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                       KEY_TITLE, KEY_CAT, KEY_INGREDIENTS, KEY_PREP}, KEY_CAT + " LIKE ?", new String[] {String.valueOf(category)},
                       null, null, null, null);
       
   	    return mCursor;
	   }
	   
	   /**
	    * select all recipes from database grouped and ordered by category
	    * @return cat Cursor of by category view
	    */
       public Cursor viewByCategories(){
    	   
          // Grouping by category gives one row per distinct value, including one group for recipes
          // with no category. The other columns come from one recipe in each group. Ordering here
          // is case-sensitive, unlike fetchAllCategories.
          Cursor cat = mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID,
                  KEY_TITLE, KEY_CAT, KEY_INGREDIENTS, KEY_PREP}, null, null, KEY_CAT, null, KEY_CAT);
          
          return cat;
       }
       
       
	   
	   /**
	    * renames a category in all recipes that use it
	    * @param name old category name
	    * @param newName new category name
	    * @return true unless the update reported a negative row count
	    */
	   public Boolean updateCategoryNameinRecipes(String name, String newName){
		   ContentValues args = new ContentValues();
  	       args.put(KEY_CAT, newName);
  	       
  	       // Recipes store the category name as text, so a rename in Categories does not reach
  	       // them without this call. Matching is exact. The result is true even when no recipe
  	       // used the old name.
  	       return mDb.update(DATABASE_TABLE, args, KEY_CAT + "= ?", new String[] {String.valueOf(name)}) >= 0;
		   
	   }
	   
	   
	   
	   //////////////////////////////////////////////////////
	   ///////////// Category Database functions ////////////
	   
	   /**
	    * Returns all categories from the database
	    * 
	    * @return Cursor of categories
	    */
	   public Cursor fetchAllCategories() {
		   
		   return mDb.rawQuery("SELECT * FROM Categories " +
            "Order By " + KEY_CAT + " " + "COLLATE NOCASE", null);
	   }
	
	   /**
	    * Find the string value of a category
	    * @param catId the integer value
	    * @return the string category name
	    * @throws SQLException
	    */
	   public String fetchCategoryName(long catId) throws SQLException {
		   // catId is a long, so it is concatenated as digits only. If no row has that id,
		   // getString below throws.
		   Cursor mCursor = mDb.query(true, DATABASE_CAT_TABLE, new String[] { KEY_CATID,
                   KEY_CAT_NAME }, KEY_CATID + "=" + catId, null,
                   null, null, null, null);
		   
	       if (mCursor != null) {
	           mCursor.moveToFirst();
	       }
	       String categoryName = mCursor.getString(
	               mCursor.getColumnIndexOrThrow(KEY_CAT_NAME));
	       mCursor.close();
			return categoryName;
	   }
	   
	   /**
	    * Returns true if a category with the given
	    * name already exists in the db
	    * @param name category name to check
	    * @return true if the category exists, false otherwise
	    */
	   public Boolean checkDuplicateCat(String name){
		   boolean duplicate = false;
		   // LIKE without % compares the whole name ignoring ASCII case, so "salad" counts as a
		   // duplicate of "Salad".
		   Cursor mCursor = mDb.rawQuery("SELECT * FROM "+DATABASE_CAT_TABLE
				   		+ " where "+KEY_CAT_NAME+" LIKE ? Order by " 
				   		+ KEY_CATID + " COLLATE NOCASE", new String[] {String.valueOf(name)});
		   
		   if(mCursor.moveToFirst()){
			   duplicate = true;
		   }
		   mCursor.close();
		   
		   return duplicate;
		   
	   }
	   
	   /**
	    * Find the row for the category
	    * @param CatName the categories string value
	    * @return Cursor positioned at the matching category
	    * @throws SQLException
	    */
	   public Cursor fetchCategoryId(String CatName) throws SQLException {
		   // The cursor is left on the first case-insensitive match, or empty if there is none.
		   // The caller must close it.
		   Cursor mCursor = mDb.query(true, DATABASE_CAT_TABLE, new String[] { KEY_CATID,
                   KEY_CAT_NAME }, KEY_CAT_NAME + " LIKE ?", new String[] {String.valueOf(CatName)},
                   null, null, null, null);
		   
	       if (mCursor != null) {
	           mCursor.moveToFirst();
	       }
	       return mCursor;
	   }
	   
	   /**
	    * Creates a new category and inserts it into the db
	    * @param name name of the new category
	    * @return row id of the new category, or -1 if failed
	    */
	   public long createCategory(String name) {
	       ContentValues initialValues = new ContentValues();
	       initialValues.put(KEY_CAT_NAME, name);

	       return mDb.insert(DATABASE_CAT_TABLE, null, initialValues);
	   }
	   
	   /**
	    * Update a category in the database
	    * @param catId the id of the row you wish to change
	    * @param name what you wish to change it to
	    * @return true if the category was updated, false otherwise
	    */
	   public boolean updateCategory(long catId, String name) {
	       ContentValues args = new ContentValues();
	       args.put(KEY_CAT_NAME, name);

	       // Only the Categories row changes. Recipes that held the old name keep it unless
	       // updateCategoryNameinRecipes is also called.
	       return mDb.update(DATABASE_CAT_TABLE, args, KEY_CATID + "=" + catId, null) > 0;
	   }
	   
	   /**
	    * Deletes a category from the database
	    * 
	    * @param catId id of category to delete
	    * @return true if deleted, false otherwise
	    */
	   public boolean deleteCategory(long catId) {
	       // Recipes that use this category keep its name as text after the delete.
	       return mDb.delete(DATABASE_CAT_TABLE, KEY_CATID + "=" + catId, null) > 0;
	   }
	   
   /**
    * Open the recipes database. If it cannot be opened, try to create a new
    * instance of the database. If it cannot be created, throw an exception to
    * signal the failure
    * 
    * @return this (self reference, allowing this to be chained in an
    *         initialization call)
    * @throws SQLException if the database could be neither opened or created
    */
   public RecipeDbAdapter open() throws SQLException {
       // The first getWritableDatabase call on a device runs onCreate or onUpgrade.
       mDbHelper = new DatabaseHelper(mCtx);
       mDb = mDbHelper.getWritableDatabase();
       return this;
   }
}
