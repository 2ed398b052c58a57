/*
 * Shows one recipe, chosen by the "_id" long extra of the starting intent, in text views filled
 * from a single database row. It offers edit, close, delete, share and navigation actions.
 * onCreate opens the helper, wires the buttons, reads the id and fills the fields in that order,
 * because populateFields needs mRowId. populateFields also builds the subject and body that
 * emailRecipe later passes to a share chooser. Each onResume adds an ad banner and each onPause
 * destroys and removes it.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RecipeView extends Activity {

	private TextView titleText;
	private TextView ingredientsText;
	private TextView prepText;
	private TextView categoryText;
	private Button editButton;
	private Button closeButton;
	private RecipeDbAdapter mDbHelper;
	/**
	 * Row id of the shown recipe; it is set once in onCreate and used by delete and edit.
	 */
	private Long mRowId;
	private static final int ACTIVITY_CREATE=0;
	/**
	 * Share subject and body; populateFields fills them and emailRecipe reads them.
	 */
	private String subject;
	private String emailText;
	private LinearLayout mainLayout;
	private AdView adView;
	private static final String AD_UNIT_ID = "YOUR_VIEW_AD_UNIT_ID";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipeview);
		mDbHelper = new RecipeDbAdapter(this);
		titleText = (TextView) findViewById(R.id.vtitleText);
		ingredientsText = (TextView) findViewById(R.id.vingredientsText);
		prepText = (TextView) findViewById(R.id.vprepText);
		editButton = (Button) findViewById(R.id.veditButton);
		closeButton = (Button) findViewById(R.id.vcloseButton);
		categoryText = (TextView) findViewById(R.id.vcategory);
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		mDbHelper = new RecipeDbAdapter(this);
		mDbHelper.open();		
		registerButtonListeners();		        
		setRowIdFromIntent();
		populateFields();
	}
	
	private void setRowIdFromIntent() {
		// Throws if the intent carries no extras at all. If extras exist but "_id" is missing,
		// getLong yields 0.
		mRowId = this.getIntent().getExtras().getLong("_id");
	}
	
	/**
	 * Started without NO_HISTORY, unlike the other launchers in this class.
	 */
	private void launchRecipeList() {
		Intent i = new Intent(this, com.blogspot.raldeLix.RecipeBox.RecipeList.class);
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
	
	private void createRecipe() {
		 Intent i = new Intent(this, RecipeEdit.class);
		 i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		 startActivity(i);
		 finish();
	}
	
	/**
	 * The dialog is not cancelable, so it closes only through Yes or No, and only Yes deletes.
	 */
	private void deleteRecipe() {
	  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  	builder.setMessage("Are you sure you want to delete this recipe?")
	  	    .setTitle("Are you sure?")
	        .setCancelable(false)
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	        	mDbHelper.deleteRecipe(mRowId);
	        	// This screen closes after the delete because the recipe it shows no longer
	        	// exists.
	        	finish();
	        }
	    })
	  	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	              dialog.cancel();
	        }
	     }); 	
	  	final AlertDialog alert = builder.create();
	  	alert.show();
	  }
	  public void createAd() {
		    // See if we're configured to disable ads.
		    SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
		    // Reads the same preference file and key as the other screens; any value other than
		    // "no" hides the banner.
		    String purchased = settings.getString("adRemovePurchased", "no");
		    
		    // Skip ads once ad removal has been purchased
		    if (!purchased.equals("no")) {
		    	return;
		    }
		    
		    // Create the ads view and add it to the main layout.
		    adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(AD_UNIT_ID);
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
    public void onDestroy() {
    	mDbHelper.close();
    	super.onDestroy();
    }
	    
	  private void registerButtonListeners() {
	    	editButton.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View view) {
	                Intent i = new Intent(RecipeView.this, RecipeEdit.class);
	                // Passes the current row id on, so the editor opens this same recipe.
	                i.putExtra("_id", mRowId);
	                startActivity(i);
	                // RESULT_OK reaches a caller only if this activity was started for a result.
	                setResult(RESULT_OK);
			    	finish();                
	            }

	        });
	    	
	    	closeButton.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View view) {
	                // The Close button opens the recipe list and ends this screen.
	                launchRecipeList();
	                finish();
	            }
	        });
	    }
	  
	  public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.view_menu, menu);
			return true;
		}

	  
	  @Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			// Every choice leaves this screen except delete, which asks first, and share, which
			// opens a chooser on top.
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
				case R.id.menu_search:
					launchSearchOptions();
					return true;
				case R.id.menu_extras:
					launchExtras();
					return true;
				case R.id.menu_delete:
					deleteRecipe();
					return true;
				case R.id.menu_share:
					emailRecipe();
					return true;
			}
			return super.onMenuItemSelected(featureId, item);
	  }
	  private void populateFields() {
			// The cursor is read where it stands without being moved, so fetchRecipe must return
			// it positioned on the row; if it holds no row, getString throws.
			Cursor recipe = mDbHelper.fetchRecipe(mRowId);
			startManagingCursor(recipe);
			titleText.setText(recipe.getString(
					recipe.getColumnIndexOrThrow("title")));
			ingredientsText.setText(recipe.getString(
					recipe.getColumnIndexOrThrow("ingredients")));
			prepText.setText(recipe.getString(recipe.getColumnIndexOrThrow("prep")));
			
			categoryText.setText(recipe.getString(recipe.getColumnIndexOrThrow("category")));
			subject = (recipe.getString(recipe.getColumnIndexOrThrow("title")));
			// For example, title "Soup", ingredients "Water" and prep "Boil" give "Recipe: "
			// followed by a blank line, two tabs and "Soup". The Ingredients and Preparation
			// headings follow the same pattern, each with a blank line and its tab-indented value.
			emailText = "Recipe: \n\n\t\t" + (recipe.getString(recipe.getColumnIndexOrThrow("title")) + "\n\nIngredients: \n\n\t\t" +(recipe.getString(recipe.getColumnIndexOrThrow("ingredients"))) + "\n\nPreparation: \n\n\t\t" + (recipe.getString(recipe.getColumnIndexOrThrow("prep"))));
		}
	  public void emailRecipe() {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, emailText);
			// The plain-text type lets any app that accepts text/plain appear in the chooser,
			// whose title comes from the share_recipe string resource.
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_recipe)));
		}
	  @Override
		public void onResume() {
			// A new banner is built on every resume because onPause destroyed and removed the
			// previous one.
			createAd();
			super.onResume();
	  }

}
