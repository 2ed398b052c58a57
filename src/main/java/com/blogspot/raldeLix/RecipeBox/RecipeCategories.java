package com.blogspot.raldeLix.RecipeBox;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows one row per distinct recipe category. Picking a row opens RecipeList filtered to that
 * category name. Opening this screen records "Category" as the current view mode.
 */
public class RecipeCategories extends ListActivity {
	
	// Google Ad ID for the Banner Ad
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	// Variable declarations
	private AdView adView;
	private LinearLayout mainLayout;
	ArrayAdapter <CharSequence> recipeAdapter;
	RecipeDbAdapter mDbHelper;
	Cursor recipeCursor;
	String viewPref;
	String category;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_cats);
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout); // main layout for ad banner
		
		// setup shared preferences for view mode
		SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
		// The mode is written on every create, so whichever list screen was opened last decides
		// the stored "viewPref". toggleView writes "Title" before leaving.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("viewPref", "Category");
		editor.commit();
		viewPref = "Category";

		setTitle("Select a Category");
		mDbHelper = new RecipeDbAdapter(this);
		// Opened here and closed in onDestroy. It must be open before onResume runs fillData,
		// which always follows onCreate.
		mDbHelper.open();
		
	}
	
	/**
	 * Requeries on every resume because onPause closes the previous cursor. The list row ids are
	 * recipe _id values, not Categories ids, because viewByCategories reads the Recipes table.
	 */
	public void fillData() {
		
		recipeCursor = mDbHelper.viewByCategories();
        // Managed, so the activity follows its lifecycle. onPause stops managing it before closing
        // it, so a closed cursor is never requeried.
        startManagingCursor(recipeCursor);
        
        String[] from = new String[] { RecipeDbAdapter.KEY_CAT };
        int[] to = new int[] { R.id.text1};
        
        // Create a cursor adapter and set it to display using our layout
        SimpleCursorAdapter recipes =
            new SimpleCursorAdapter(this, R.layout.recipe_row, recipeCursor, from, to);
        // SimpleCursorAdapter needs an "_id" column, which viewByCategories includes.
        setListAdapter(recipes);
    }
	
	// launch activity to create a new recipe
   private void createRecipe() {
   	Intent i = new Intent(this, RecipeEdit.class);
   	i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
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
   
// launch activity for alternate view
   private void launchTitleView() {
   	Intent i = new Intent(this, RecipeList.class);
   	startActivity(i);
   }
   
   // launch the main menu activity
   private void launchMain() {
   	Intent i = new Intent(this, MainActivity.class);
   	startActivity(i);
   }
   
   /**
    * The banner is built only while "adRemovePurchased" is missing or exactly "no". Any other
    * stored value suppresses it. Each call creates a fresh AdView, and onPause removes the old
    * one, so resumes do not stack banners.
    */
   public void createAd() {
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

   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////////// MENU ITEM CODE ////////////////////////////////////////

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
   	super.onCreateOptionsMenu(menu);
   	MenuInflater inflater = getMenuInflater();
   	inflater.inflate(R.menu.list_menu, menu);
   	return true;
   }
   
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			launchSettings();
			return true;
		case R.id.menu_insert:
			createRecipe();
			return true;
		case R.id.menu_search:
			launchSearchOptions();
			return true;
		case R.id.menu_extras:
			launchExtras();
			return true;
		case R.id.menu_viewPref:
			toggleView();
			return true;
		}
		
		// Ids not handled above go to the platform's default handling.
		return super.onMenuItemSelected(featureId, item);
	}

	////////////////////////////// END MENU CODE ///////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
   
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
       super.onListItemClick(l, v, position, id);
       Intent i = new Intent(this, RecipeList.class);

       // id is the _id of one recipe in the clicked group, so the category name is read back from
       // that recipe. fetchRecipe leaves the cursor on its first row.
       Cursor categoryCursor = mDbHelper.fetchRecipe(id);
       category = categoryCursor.getString(
               categoryCursor.getColumnIndexOrThrow(RecipeDbAdapter.KEY_CAT));
       categoryCursor.close();
       
       i.putExtra("categorySel", category);
       startActivity(i);
   }

   
   // method to toggle the view preferences
   public void toggleView() {
		// This only ever switches to the title view. The category mode is written back by onCreate
		// when this screen is opened again.
		viewPref = "Title";
		
		// setup the shared preferences to save the changes for view preference
		SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("viewPref", viewPref);
		
		editor.commit();
		
		launchTitleView();
   }
   
 // the method called when this activity reopens
	@Override
	public void onResume() {
		super.onResume();
		fillData();
		createAd();
	}
	
	// method called when switching away from the activity
	// to clean up resources
	@Override
	public void onPause() {
	  // Destroy and detach the banner before the pause completes. createAd in onResume adds a new
	  // one.
	  if (adView != null) {
		  adView.destroy();
		  mainLayout.removeView(adView); // onResume adds a new banner
	  }
	  if(recipeCursor != null){
		  stopManagingCursor(recipeCursor); // onResume's fillData queries anew
		  recipeCursor.close();
	  }
	  super.onPause();
	 }
	
	// method called on destroy
	  @Override
	public void onDestroy() {
		// Pairs with mDbHelper.open() in onCreate.
		mDbHelper.close();
		super.onDestroy();
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// MainActivity is started first, then super finishes this activity.
		launchMain();
		super.onBackPressed();
	}

}
