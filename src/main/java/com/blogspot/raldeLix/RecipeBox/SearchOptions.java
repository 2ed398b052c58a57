/*
 * Offers three searches, each started by a button that opens SearchResults with a "text" extra and
 * a "buttonId" extra naming the button. Value 1 comes from the title button and 2 from the
 * ingredient button, both sending the typed text. Value 3 comes from the category button and sends
 * the category picked in a spinner. The spinner is bound to a cursor over all categories, and its
 * listener turns the chosen row id into a name stored in the category field. Neither the search
 * buttons nor the menu launchers call finish here. Banners are added on resume and removed on
 * pause.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SearchOptions extends Activity {
	private LinearLayout mainLayout;
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_LIST_AD_UNIT_ID";
	private RecipeDbAdapter mDbHelper;
	private static final int ACTIVITY_CREATE = 0;
	EditText searchText;
	Button titleButton;
	Button ingredientButton;
	Button catButton;
	Spinner categorySpinner;
	ArrayAdapter<CharSequence> catAdapter;
	Cursor catCursor;
	/**
	 * Category name last picked in the spinner. It stays null until the listener first stores one,
	 * and the category button sends it as is.
	 */
	String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchoptions);
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);	
		
		searchText = (EditText) findViewById(R.id.searchText);
		titleButton = (Button) findViewById(R.id.titleButton);
		ingredientButton = (Button) findViewById(R.id.ingredientButton);
		categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
		catButton = (Button) findViewById(R.id.catButton);
		
		mDbHelper = new RecipeDbAdapter(this);
		mDbHelper.open();
        // Get all of the categories from the database and create the item list
        catCursor = mDbHelper.fetchAllCategories();
        // The activity requeries and deactivates this cursor along with its lifecycle.
        startManagingCursor(catCursor);

        // Maps each row's "category" column onto spinnerText in the cat_spinner layout.
        String[] from = new String[] {"category"};
        int[] to = new int[] { R.id.spinnerText };

        // Now create a cursor adapter and set it to display using our row
        SimpleCursorAdapter catAdapter =
            new SimpleCursorAdapter(this, R.layout.cat_spinner, catCursor, from, to);
        categorySpinner.setAdapter(catAdapter);
        categorySpinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
    
        titleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The typed text is sent unchecked, so an empty field sends an empty string.
            	String searchPhrase = searchText.getText().toString();
            	Intent search = new Intent(SearchOptions.this, SearchResults.class);
            	search.putExtra("text", searchPhrase);
            	search.putExtra("buttonId", 1);
            	startActivity(search);
            	
            }
        });
        ingredientButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	String searchPhrase = searchText.getText().toString();
            	Intent search = new Intent(SearchOptions.this, SearchResults.class);
            	search.putExtra("text", searchPhrase);
            	search.putExtra("buttonId", 2);
            	startActivity(search);
            	
            }
        });
        catButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The field is read at click time, so the most recent spinner choice is the one
            	// sent.
            	String searchPhrase = category;
            	Intent search = new Intent(SearchOptions.this, SearchResults.class);
            	search.putExtra("text", searchPhrase);
            	search.putExtra("buttonId", 3);
            	startActivity(search);
            	
            }
        });
    }

	public void onNothingSelected(AdapterView<?> parent) {
	}
    	
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	      // id is the _id of the selected cursor row, and fetchCategoryName turns it into the name
	      // the category button sends.
	      category = mDbHelper.fetchCategoryName(id);
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
	}

	/**
	 * Menu ids not listed fall back to the default handling.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_browse:
			launchRecipeList();
			return true;
		case R.id.menu_settings:
			launchSettings();
			return true;
		case R.id.menu_insert:
			createRecipe();
			return true;
		case R.id.menu_extras:
			launchExtras();
			return true;
		}
	return super.onMenuItemSelected(featureId, item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_options_menu, menu);
		return true;
	}
	
	private void launchRecipeList() {
		Intent i = new Intent(this, com.blogspot.raldeLix.RecipeBox.RecipeList.class);
		startActivity(i);
	}

	private void launchSettings() {
		Intent i = new Intent(this, Settings.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		startActivity(i);
	}

	private void launchExtras() {
		Intent i = new Intent(this, Extras.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		startActivity(i);
	}

	private void createRecipe() {
		Intent i = new Intent(this, RecipeEdit.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
		// Started for a result under request code ACTIVITY_CREATE, which is 0.
		startActivityForResult(i, ACTIVITY_CREATE);
	}
	 public void createAd() {
		    // See if we're configured to disable ads.
		    SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
		    // When no value is stored, the default "no" shows the banner; any other stored value
		    // hides it.
		    String purchased = settings.getString("adRemovePurchased", "no");

		    // Skip ads once ad removal has been purchased
		    if (!purchased.equals("no")) {
		    	return;
		    }

		    // Create the ads view and add it to the main layout.
		    adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(AD_UNIT_ID);
		    // The banner is appended as the last child of mainLayout.
		    mainLayout.addView(adView);
		        
		    // Initiate a generic request to load it with an ad.
		    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		    adView.loadAd(adRequest);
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
		public void onResume() {
			// Each resume adds a new banner because onPause destroyed and removed the last one.
			createAd();
			super.onResume();
		}

		@Override
		public void onDestroy() {
			// Closes the helper opened in onCreate; the activity manages the category cursor.
			mDbHelper.close();
			super.onDestroy();
		}
}
