/*
 * Shows saved recipes in a list, either every recipe by title or only those of one category, and
 * sends menu choices, long-press actions and row taps to other screens. The choice between the two
 * views comes from a "viewPref" string in the "RecipeViewPrefs" shared preferences. onCreate opens
 * the database helper once. Each onResume calls fillData to rebind the list from a fresh cursor
 * and then createAd to add a banner, which onPause destroys and removes again. toggleView reads
 * the viewPref field that fillData sets, so it relies on onResume having run first. Most
 * navigation starts the next screen and finishes this one.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RecipeList extends ListActivity {

	MenuItem viewPrefButton;
	private LinearLayout mainLayout;
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_LIST_AD_UNIT_ID";

	RecipeDbAdapter mDbHelper;
	

	/**
	 * Kept in a field rather than a local so the delete dialog's Yes listener can still read the
	 * chosen row id after onContextItemSelected has returned.
	 */
	AdapterView.AdapterContextMenuInfo info;
	/**
	 * Set from preferences by fillData and flipped by toggleView; only "Title" and "Category" are
	 * acted on.
	 */
	String viewPref;
	Cursor recipeCursor;
	Cursor recipeCatCursor;
	String category;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipebox);
		mDbHelper = new RecipeDbAdapter(this);
		mDbHelper.open();
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);	
		setTitle("Viewing Recipes");		
		// Long-pressing a row opens the menu built in onCreateContextMenu, and its choices arrive
		// in onContextItemSelected.
		registerForContextMenu(getListView());


	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.list_menu_item_longpress, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete:
			    // The menu info carries the database row id of the long-pressed item, taken from
			    // the cursor adapter's _id column.
			    info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setMessage("Are you sure you want to delete this recipe?")
			    	.setTitle("Are you sure?")
			        .setCancelable(false)
			        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	// Rebuilding the list after the delete makes the removed row disappear
			        	// without leaving the screen.
			        	mDbHelper.deleteRecipe(info.id);
			        	fillData();
				    }
			    })
			    .setNegativeButton("No", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
					    dialog.cancel();
					}
				}); 	
			    builder.create().show();
				return true;
			case R.id.menu_edit:
				info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				Intent i = new Intent(this, RecipeEdit.class);
			    i.putExtra("_id", info.id);
			    startActivity(i);
			    return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
		return true;
	}

	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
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

		// Menu ids not handled above fall through to the default handling.
		return super.onMenuItemSelected(featureId, item);
	}
	
	public void toggleView() {
		// The new choice is saved with commit, which writes synchronously, so the next fillData
		// call reads it back. A viewPref that is neither value makes this method do nothing.
		if(viewPref.equals("Title")){
			viewPref = "Category";	
			SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("viewPref", viewPref);
			editor.commit();
			Log.d("View Pref", viewPref);
			Log.d("Changing", "From Title to Category");
			
			// launchCategoryView finishes this activity, so the category screen replaces the list.
			launchCategoryView();			
		}

		else if(viewPref.equals("Category")) {
			viewPref = "Title";			
			SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("viewPref", viewPref);
			editor.commit();
			Log.d("View Pref", viewPref);
			Log.d("Changing", "From Category to Title");
			
			// fillData rereads the just-committed "Title" and rebinds the full list.
			fillData();
		}
	}	
	public void fillData() {
		SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
		// Defaults to "Title" when nothing has been stored yet.
		viewPref = settings.getString("viewPref", "Title");
		Log.d("View Pref", viewPref);
		
		// With the category view chosen but no extras, there is no category to filter by. The
		// category screen is launched instead, and neither later branch matches, so no adapter is
		// set here.
		if(viewPref.equals("Category") && getIntent().getExtras() == null) {
			launchCategoryView();
		}
		
		if(viewPref.equals("Title")) {
			// Get all of the recipes from the database and create the item list
			recipeCursor = mDbHelper.fetchAllRecipes();
			// Handing the cursor to the activity ties its deactivate and requery calls to the
			// activity lifecycle.
			startManagingCursor(recipeCursor);

			// Maps each row's "title" column onto the text1 view of the recipe_row layout.
			String[] from = new String[] {"title"};
			int[] to = new int[] { R.id.text1 };
	
		// Now create a cursor adapter and set it to display using our row
			SimpleCursorAdapter recipes =
					new SimpleCursorAdapter(this, R.layout.recipe_row, recipeCursor, from, to);
			setListAdapter(recipes);
		}
				
		// The "categorySel" extra selects the category; for example, categorySel "Dessert" binds
		// the rows from searchCategories("Dessert") to the list.
		if(viewPref.equals("Category") && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			category = extras != null ? extras.getString("categorySel") : null;

			recipeCatCursor = mDbHelper.searchCategories(category);
			startManagingCursor(recipeCatCursor);

			String[] from = new String[] {"title"};
			int[] to = new int[] { R.id.text1 };
	
		// Now create a cursor adapter and set it to display using our row
			SimpleCursorAdapter recipesInCat =
					new SimpleCursorAdapter(this, R.layout.recipe_row, recipeCatCursor, from, to);
			setListAdapter(recipesInCat);
		}
		
    }
	
	private void createRecipe() {
		Intent i = new Intent(this, RecipeEdit.class);
		// NO_HISTORY keeps the edit screen off the back stack once the user leaves it, and finish
		// closes this list as well.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		startActivity(i);
		finish();
	}
	
	private void launchSearchOptions() {
		Intent i = new Intent(this, SearchOptions.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		startActivity(i);
		finish();
	}
	
	private void launchSettings() {
		Intent i = new Intent(this, Settings.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		startActivity(i);
		finish();
	}
	
	private void launchExtras() {
		Intent i = new Intent(this, Extras.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		startActivity(i);
		finish();
	}
	
	private void launchCategoryView() {
		Intent i = new Intent(this, RecipeCategories.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		finish();
	}
	
	private void launchMain() {
		// Unlike the other launchers, MainActivity is started without NO_HISTORY.
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}
		
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent i = new Intent(this, RecipeView.class);
        // The tapped row's _id value tells RecipeView which recipe to load.
        i.putExtra("_id", id);
        startActivity(i);
        finish();
    }
		
	@Override
	public void onResume() {
		// The list is refilled on every resume, so changes made on other screens appear when this
		// one comes back.
		fillData();
		createAd();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Destroy the AdView.
	    if (adView != null) {
	      adView.destroy();
	      mainLayout.removeView(adView); // onResume adds a new banner
	    }
		super.onPause();
	}
	
	@Override
    public void onDestroy() {
    	// Either cursor stays null if fillData never took its branch.
    	if(recipeCursor != null){
    		recipeCursor.close();
    	}
    	if(recipeCatCursor != null){
    		recipeCatCursor.close();
    	}
    	mDbHelper.close();
    	finish();
    	super.onDestroy();
    }
	
	  /**
	   * Any stored "adRemovePurchased" value other than "no" suppresses the banner. When nothing
	   * is stored, the default "no" lets it show.
	   */
	  public void createAd() {
		    // See if we're configured to disable ads.
		    SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
		    String purchased = settings.getString("adRemovePurchased", "no");

		    // Skip ads once ad removal has been purchased
		    if (!purchased.equals("no")) {
		    	return;
		    }

		    // Create the ads view and add it to the main layout.
		    adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(AD_UNIT_ID);
		    // The banner is kept in adView so that onPause can destroy it and detach it.
		    mainLayout.addView(adView);
		        
		    // Initiate a generic request to load it with an ad.
		    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		    adView.loadAd(adRequest);
		  }
	  
	  @Override
	  public void onBackPressed() {
		  // MainActivity is started and this activity finished before the default back handling
		  // runs.
		  launchMain();
	  	super.onBackPressed();
	  }
	}
