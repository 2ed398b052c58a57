package com.blogspot.raldeLix.RecipeBox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Creates a new recipe, or edits the one whose KEY_ROWID arrives in the intent extras. Saving
 * shows the recipe in RecipeView.
 */
@SuppressLint("ResourceAsColor")
public class RecipeEdit extends Activity {
   
	// Google ad id
   private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

   // EditText box declarations
   private EditText titleText;
   private EditText ingredientsText;
   private EditText prepText;
   
   // button declarations
   private Button saveButton;
   private Button oneHalfButton;
   private Button oneQuarterButton;
   private Button threeQuarterButton;
   private Button pound;
   private Button cup;
   private Button tablespoon;
   private Button teaspoon;
   
   // miscellaneous variable declaration
   private Long mRowId;
   private RecipeDbAdapter mDbHelper;
   private AdView adView;
   private LinearLayout mainLayout;
   String category;
   private Spinner spinner;
   Cursor catCursor;
   SimpleCursorAdapter catAdapter;
   int catId;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.recipeedit);
      
       mDbHelper = new RecipeDbAdapter(this);
       mainLayout = (LinearLayout)findViewById(R.id.mainLayout); // main layout for the ad banner
       titleText = (EditText) findViewById(R.id.titleText); // title text box
       ingredientsText = (EditText) findViewById(R.id.ingredientsText); // text box for ingredients
       prepText = (EditText) findViewById(R.id.prepText); // text box for prep
       saveButton = (Button) findViewById(R.id.saveButton); // button to save the recipe
       oneHalfButton = (Button) findViewById(R.id.oneHalf); // inserts "1/2 " into the selected text position
       oneQuarterButton = (Button) findViewById(R.id.oneQuarter); // inserts "1/4 " into the selected text position
       threeQuarterButton = (Button) findViewById(R.id.threeQuarter); // inserts "3/4 " into the selected text position
       pound = (Button) findViewById(R.id.pound); // inserts a "lbs. " into the selected text position
       cup = (Button) findViewById(R.id.Cup); // inserts a "c. " into the selected text position
       tablespoon = (Button) findViewById(R.id.tablespoons); // inserts a "Tbsp. " into the selected text position
       teaspoon = (Button) findViewById(R.id.teaspoon); // inserts a "tsp. " into the selected text position
       
       // Must be open before fetchAllCategories and before populateFields reads the recipe.
       mDbHelper.open();
		
       spinner = (Spinner) findViewById(R.id.spinner);
       catCursor = mDbHelper.fetchAllCategories();
	       startManagingCursor(catCursor);
       
       String[] from = new String[] {RecipeDbAdapter.KEY_CAT_NAME};
       int[] to = new int[] { R.id.spinnerText };
       
       // Spinner item ids are Categories _id values. populateFields compares against them, and the
       // listener turns them back into a name.
       SimpleCursorAdapter catAdapter = 
    		   new SimpleCursorAdapter(this, R.layout.cat_spinner, catCursor, from, to);
       
       spinner.setAdapter(catAdapter);
       spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
      
       registerButtonListeners();
       // The row id must be set before populateFields decides whether to load an existing recipe.
       setRowIdFromIntent();
       populateFields();
       

   }

   private void setRowIdFromIntent() {
       Bundle extras = getIntent().getExtras();
       // If extras exist but lack KEY_ROWID, getLong returns 0, not null.
       mRowId = (extras != null) ? extras.getLong(RecipeDbAdapter.KEY_ROWID) : null;
   }
   
   @Override
   protected void onDestroy() {
       super.onDestroy();
       // Pairs with mDbHelper.open() in onCreate.
       mDbHelper.close();
   }


   private void registerButtonListeners() {
       saveButton.setOnClickListener(new View.OnClickListener() {

           public void onClick(View v) {
               saveState();
               finish();
           }

       });
       
       // Each unit button replaces the current selection with its token, or inserts at the caret
       // when start equals end. min/max handle a selection made backwards. The last argument is
       // the token length, e.g. "1/2 " is 3 + 1 = 4 characters.
       oneHalfButton.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// get the current cursor location
			int start = ingredientsText.getSelectionStart();
			int end = ingredientsText.getSelectionEnd();
			// replace the text at the cursor location with "1/2 "
			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
				    "1/2 ", 0, 3 + 1);
		}});
       
       oneQuarterButton.setOnClickListener(new View.OnClickListener(){

   		@Override
   		public void onClick(View v) {
   			// get the current cursor location
   			int start = ingredientsText.getSelectionStart();
   			int end = ingredientsText.getSelectionEnd();
   			// replace the text at the cursor location with "1/4 "
   			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
   				    "1/4 ", 0, 3 + 1);
   		}});
       
       threeQuarterButton.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// get the current cursor location
			int start = ingredientsText.getSelectionStart();
			int end = ingredientsText.getSelectionEnd();
			// replace the text at the cursor location with "3/4 "
			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
				    "3/4 ", 0, 3 + 1);	
		}});
       
       // "lbs. " is 4 + 1 = 5 characters. The other tokens follow the same rule: "c. " is 3 and
       // "Tbsp. " is 6.
       pound.setOnClickListener(new View.OnClickListener(){

      		@Override
      		public void onClick(View v) {
      			// get the current cursor location
      			int start = ingredientsText.getSelectionStart();
      			int end = ingredientsText.getSelectionEnd();
      			// replace the text at the cursor location with "lbs. "
      			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
      				    "lbs. ", 0, 4 + 1);
      		}});

       cup.setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View v) {
    			// get the current cursor location
    			int start = ingredientsText.getSelectionStart();
    			int end = ingredientsText.getSelectionEnd();
    			// replace the text at the cursor location with "c. "
    			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
    				    "c. ", 0, 2 + 1);
    		}});
      
       tablespoon.setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View v) {
    			// get the current cursor location
    			int start = ingredientsText.getSelectionStart();
    			int end = ingredientsText.getSelectionEnd();
    			// replace the text at the cursor location with "Tbsp. "
    			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
    				    "Tbsp. ", 0, 5 + 1);
    		}});
       
       teaspoon.setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View v) {
    			// get the current cursor location
    			int start = ingredientsText.getSelectionStart();
    			int end = ingredientsText.getSelectionEnd();
    			// replace the text at the cursor location with "tsp. "
    			ingredientsText.getText().replace(Math.min(start, end), Math.max(start, end),
    				    "tsp. ", 0, 4 + 1);
    		}});
       
       
   }

   /**
    * Only runs for an existing recipe. The spinner is positioned by finding the item whose id
    * equals the Categories _id of the stored name.
    */
   private void populateFields() {
       if (mRowId != null) {
           Cursor recipe = mDbHelper.fetchRecipe(mRowId);
           startManagingCursor(recipe);
           titleText.setText(recipe.getString(
                   recipe.getColumnIndexOrThrow(RecipeDbAdapter.KEY_TITLE)));
           ingredientsText.setText(recipe.getString(
                   recipe.getColumnIndexOrThrow(RecipeDbAdapter.KEY_INGREDIENTS)));
           prepText.setText(recipe.getString(
                   recipe.getColumnIndexOrThrow(RecipeDbAdapter.KEY_PREP)));
           if(recipe.getString(
                   recipe.getColumnIndexOrThrow(RecipeDbAdapter.KEY_CAT)) != null){
           category = recipe.getString(
                   recipe.getColumnIndexOrThrow(RecipeDbAdapter.KEY_CAT));
           }
           
           
			// Matched ignoring ASCII case. If the stored name has no Categories row, the spinner
			// keeps its current position.
			Cursor categoryCursor = mDbHelper.fetchCategoryId(category);
	  		if(categoryCursor.moveToFirst()){
	  			long catId = categoryCursor.getLong(
	  					categoryCursor.getColumnIndex(RecipeDbAdapter.KEY_CATID));
	  			
		  		for(int i = 0; i < spinner.getCount(); i++){
	      			long itemId = spinner.getItemIdAtPosition(i);
		      		if(itemId == catId){
		      			spinner.setSelection(i);
		      			break;
		      		}
		      		
				}
		  		
	          }
	  	  	categoryCursor.close();
           
       }
   }
   
   ///////////////////////////////////////////////////////////////////////////////////////
   //////////////////////////// MENU CODE ///////////////////////////////////////////////

   @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_save:
			saveState();
			return true;
		case R.id.menu_close:
			launchView();
			return true;
		case R.id.menu_browse:
			launchRecipeList();
			return true;
		case R.id.menu_settings:
			launchSettings();
			return true;
		case R.id.menu_search:
			launchSearchOptions();
			return true;
		case R.id.menu_extras:
			launchExtras();
			return true;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}
   
   // code to close the recipe edit activity
   private void launchView() {
	   // An existing recipe returns to its RecipeView. A new, unsaved one just closes.
	   if (mRowId != null) {
		    Intent i = new Intent(this, RecipeView.class);
	
		    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    i.putExtra(RecipeDbAdapter.KEY_ROWID, mRowId);
		    startActivity(i);
		    finish();
	   }else{
		   finish();
	   }
	}

   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.edit_menu, menu);
	    return true;
	}
	
	// launch activity to browse the recipe list
   private void launchRecipeList() {
   	Intent i = new Intent(this, RecipeList.class);
       startActivity(i);
   }
      
   // launch activity to search for recipes
   private void launchSearchOptions() {
   	Intent i = new Intent(this, SearchOptions.class);
   	i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
       startActivity(i);
   }
   
   // launch activity for settings menu
   private void launchSettings() {
   	Intent i = new Intent(this, Settings.class);
   	i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
       startActivity(i);
   }
   
   //launch activity for extras menu
   private void launchExtras() {
   	Intent i = new Intent(this, Extras.class);
   	i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
       startActivity(i);
   }

   ////////////////////////////// END MENU CODE ///////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////////////
   
   public void createAd() {
		// The banner is shown only while "adRemovePurchased" is missing or exactly "no". onPause
		// removes each banner this adds.
		String removeAds = getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE).getString("adRemovePurchased", "no");
		if(removeAds.equals("no")){
		   	// Create the adView.
		   	adView = new AdView(this);
		   	adView.setAdSize(AdSize.SMART_BANNER);
		   	adView.setAdUnitId(AD_UNIT_ID);
		   	
		   	// Add the AdView to the view hierarchy.
		   	mainLayout.addView(adView);
		
		   	// Initiate a generic request to load it with an ad.
		   	final AdRequest adRequest = new AdRequest.Builder()
		   		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		   		.build();
		
		   	adView.loadAd(adRequest);
		}
	}

   private void saveState() {
       String title = titleText.getText().toString();
       String ingredients = ingredientsText.getText().toString();
       String prep = prepText.getText().toString();

       if (mRowId == null) {
           long id = mDbHelper.createRecipe(title, ingredients, prep, category);
           // insert returns -1 on failure, which leaves mRowId null. That null is then the row id
           // sent to RecipeView.
           if (id > 0) {
               mRowId = id;
           }
       } else {
           mDbHelper.updateRecipe(mRowId, title, ingredients, prep, category);
       }
       
       Toast.makeText(this, getString(R.string.recipe_saved_message),Toast.LENGTH_SHORT).show();
       
       // This activity finishes before RecipeView starts. The mRowId read afterwards is the value
       // set above.
       finish();
       
       Intent i = new Intent(this, RecipeView.class);
       i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
       i.putExtra(RecipeDbAdapter.KEY_ROWID, mRowId);
       startActivity(i);
       
       
   }


   // the method called when this activity reopens
	@Override
	public void onResume() {
		super.onResume();
		createAd();
	}
	
	// method called when switching away from the activity
	// to clean up resources
	@Override
	public void onPause() {
	  // Destroy and detach so the next onResume can add a fresh banner without duplicates.
	  if (adView != null) {
		  adView.destroy();
		  mainLayout.removeView(adView); // onResume adds a new banner
	  }
	  super.onPause();
	 }
	
	////////////////////////////////////////////////////////////////
	/// Listeners /////////////////////////////////////////////////
	
	 public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		    @Override
		    public void onItemSelected(AdapterView<?> parent,
		        View view, int pos, long id) {

		        // id is a Categories _id because the spinner's cursor comes from
		        // fetchAllCategories. The recipe stores the name, not the id.
		        category = mDbHelper.fetchCategoryName(id);
		        
		    }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// do nothing
		    }

	}
}
