/*
 * Lets the user choose how recipes are listed, back up and restore the recipe database file, and
 * unlock category editing through in-app billing. onCreate wires the buttons, starts billing
 * setup, and opens the database adapter. When billing setup finishes, an inventory query runs, and
 * its result can switch the categories button from a purchase prompt to launching Categories.
 * Backup and restore copy the whole "data" database file through the src and dst channel fields,
 * which onDestroy closes if they are still set. A banner ad is added on each resume unless the
 * "adRemovePurchased" preference says otherwise, and it is removed again on pause.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.blogspot.raldeLix.RecipeBox.inappbilling.IabHelper;
import com.blogspot.raldeLix.RecipeBox.inappbilling.IabResult;
import com.blogspot.raldeLix.RecipeBox.inappbilling.Inventory;
import com.blogspot.raldeLix.RecipeBox.inappbilling.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class Settings extends Activity {
	/*
	 * Main Page of the Settings Activity
	 * This activity allows for changes of settings such as the database, 
	 *  table headers, and buying the ability to edit categories
	 */

	//Buttons
	Button categories;
	Button viewTitle;
	Button viewCategory;
	Button backupButton;
	Button restoreButton;
	
	//Database file channels
	FileChannel src;
	/**
	 * Channels shared by backupDatabase, backupElsewhere and restoreDatabase. Each operation
	 * reassigns them, and onDestroy closes whatever is left in them.
	 */
	FileChannel dst;
	
	//In App Billing Utilities
	IabHelper mHelper;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Set by the inventory listener and the purchase listener. Once it is true, the categories
	 * button opens Categories instead of offering a purchase.
	 */
	boolean customCatsPurchased = false;
	/**
	 * Holds the stored "catEditPurchased" preference, read only when the inventory query fails.
	 */
	String catEditPurchased;
	
	//In App Billing public key parts
	String EncodedKey1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQ";
	/**
	 * The seven parts are joined in order in onCreate to form the key handed to IabHelper, so
	 * their order must not change.
	 */
	String EncodedKey2 = "EAmtHw8cBXiAHX33/U+zdIj7Pinkgtl0yugrFjbKB6xNh6G+2IsR/ojBTq";
	String EncodedKey3 = "98f8IBZAhOajIOWCV497LVxCa9jVtk6nX+D9HY8HutovJr6AYGiXbYcAulW8mnd";
	String EncodedKey4 = "WMqI2pcpjIliQHPU/DYoB2hbV/fsqO9SSGBC5cJDTqtaWcGuXPHaRjlM67JK1orb5Mf";
	String EncodedKey5 = "qINq/1UlRxK6hUrndbmmq0Ivw9lgdhtr9eaLpXLv9G6F0buq6Gdw0a9/anVv3UH/";
	String EncodedKey6 = "si7Bac/OqvVuHROX2HNcMdZCMmqOMGflox7MTgnO91f1dpTkWl0aJ4QPup9qlD7rROnQ";
	String EncodedKey7 = "LiBmglB2uVpDyinK6O7NnW+QIDAQAB";
	
	// Request codes for file loading/saving
    private static final int REQUEST_LOAD = 3;
    private static final int REQUEST_SAVE = 4;
    
    // The helper object for accessing the database
    RecipeDbAdapter mDbHelper;
    
    // Main view of activity
    private LinearLayout mainLayout;
    
    // Ads
    private AdView adView;
    /* Banner ad unit id */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		
		categories = (Button) findViewById(R.id.editCategories);
		viewTitle = (Button) findViewById(R.id.sortTitle);
		viewCategory = (Button) findViewById(R.id.sortCategory);
		backupButton = (Button) findViewById(R.id.backupDatabase);
		restoreButton = (Button) findViewById(R.id.restoreDatabase);

		// Billing setup is asynchronous, so the button starts in the not-purchased state until the
		// inventory listener shows the item is owned.
		setupCatButtonNotPur();
		
		// mHelper must exist before inAppBilling runs, because that method calls startSetup on it.
		mHelper = new IabHelper(this, EncodedKey1 + EncodedKey2 + EncodedKey3 + EncodedKey4 + EncodedKey5 + EncodedKey6 + EncodedKey7);
		
		// Do the in app purchases and set up the in app purchase helper
		inAppBilling();
		
		//Create the database helper
	    mDbHelper = new RecipeDbAdapter(this);
	    // The adapter is opened here, and restoreDatabase closes and reopens it around overwriting
	    // the file.
	    mDbHelper.open();
		
	    //Sets the onclick listeners
		setOnClickListeners();
	}
	
	
	private void setOnClickListeners(){
		
		viewTitle.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Sets the view preference to Title and resets the stored category to "none".
				// commit writes synchronously, before the toast is shown.
				SharedPreferences settings= getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
							  
				editor.putString("viewPref","Title");
				editor.putString("Category","none");
			    
			    editor.commit();
			    
			    Toast.makeText(Settings.this, getString(R.string.defaultNewTitle), Toast.LENGTH_SHORT).show();
				
			}
			
		});
		
		// Writes the same two keys as the title button, with viewPref set to "Category".
		viewCategory.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				SharedPreferences settings=getApplicationContext().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
							  
				editor.putString("viewPref","Category");
				editor.putString("Category","none");
			    
			    editor.commit();
			    
			    Toast.makeText(Settings.this, getString(R.string.defaultNewCat), Toast.LENGTH_SHORT).show();
					
				}
		});
		
		backupButton.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v){
				backupDatabase();
			}
		});
		
		restoreButton.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v){
				sureRestore();
			}
		});
		
		
		
	}
	
	public void setupCatButtonNotPur(){
		
		categories.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
				// The Yes button starts the purchase flow. Its outcome comes back through
				// onActivityResult to mPurchaseFinishedListener.
				builder.setMessage("The ability to customize categories has not been purchased. Would you like to purchase this now?")
				.setTitle("Customize Categories?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						purchaseCat();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.create().show();
				
			}
		});

	}
	
	/**
	 * Replaces the purchase-prompt listener. Called from the billing callbacks once ownership is
	 * known.
	 */
	public void setupCatButtonIsPur(){
		
		categories.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				launchCategories();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.settings_menu, menu);
		return true;
	}
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){

		// Stays true for the four items handled here; any other item is passed to the superclass,
		// and its answer is returned.
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.menu_browse:
        	launchRecipeList();
            break;
        case R.id.menu_insert:
        	createRecipe();
            break;
        case R.id.menu_search:
            launchSearchOptions();
            break;
        case R.id.menu_extras:
        	launchExtras();
        	break;
        default:
        	result = super.onMenuItemSelected(featureId, item);
        	break;
		}
		return result;
	}
	private void launchRecipeList(){
		Intent i = new Intent(this, RecipeList.class);
        startActivity(i);
	}
	
	private void launchSearchOptions(){
		Intent i = new Intent(this, SearchOptions.class);
		// With FLAG_ACTIVITY_NO_HISTORY, the started activity is not kept on the back stack once
		// the user leaves it.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
	}
	private void launchExtras(){
		Intent i = new Intent(this, Extras.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
	}
	private void launchCategories(){
		Intent i = new Intent(this, Categories.class);
		startActivity(i);
	}
	private void createRecipe(){
		Intent i = new Intent(this, RecipeEdit.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
	}
	private void launchMain(){
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}
	
	/**
	 * Passed to launchPurchaseFlow so that handleActivityResult can recognise the purchase result.
	 */
	static final int RC_REQUEST = 10001; // request code used with onActivityResult
	
	public void inAppBilling(){

		Log.d("IAB", "Launched inAppBilling Method");
				
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) 
			{
				Log.d("IAB", "Starting to setup mHelper");
				// A setup failure is only logged; the code still goes on to the inventory query
				// below.
				if (!result.isSuccess()) {
		            Log.e("in app billing", "Problem setting up in-App Billing");
		         }
           
				// mHelper is set to null in onDestroy, and this callback can arrive after that.
				if (mHelper == null)
					return;
				// Retrieve purchases that have been completed
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

		Log.d("IAB", "Calling Setup");
	}
	
	static final String SKU_CUSTOMCATS = "custom_categories";
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener 
		= new IabHelper.QueryInventoryFinishedListener() {
        // Listener that's called when we finish querying the items and subscriptions we own
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        	
        	// Returns without touching the UI if the activity was destroyed while the query ran.
        	if (mHelper == null) 
        		return;
        	if (result.isFailure()) {
        		Log.d("In App Billing", "Failed to query inventory");
        		
        		// Falls back to the last stored flag. Only the value "yes" unlocks the button; if
        		// the key is missing, the default "no" is used.
        		SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
        		catEditPurchased = settings.getString("catEditPurchased", "no");
        		if (catEditPurchased.equals("yes")){
        			setupCatButtonIsPur();
        		}
        		
        		Log.d("Cat Edit Purchased Value", catEditPurchased);
        	} 
        	else {
        		// does the user have the custom categories purchase?
        		
        		Purchase customCatPurchase = inv.getPurchase(SKU_CUSTOMCATS);
        		// Any non-null Purchase for the custom_categories SKU counts as owned.
        		customCatsPurchased = (customCatPurchase != null );
                
                if (customCatsPurchased){
                	
                	//If this is already purchased, we should set the button to the purchased state
            		setupCatButtonIsPur();
                	
                	//Save that this has been purchased
        			SharedPreferences settings= getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
        			SharedPreferences.Editor editor = settings.edit();
        			editor.putString("catEditPurchased","yes");
        			editor.commit();
        			
                }
                	
                // Stores "no" so that a later failed query does not unlock a button the user has
                // not paid for.
                if (!customCatsPurchased){
                		

                	//set in shared preferences that cat edit not purchased
                	SharedPreferences settings= getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
          			SharedPreferences.Editor editor = settings.edit();
          			editor.putString("catEditPurchased","no");
          			editor.commit();
          			
                }
                                
                Log.d("IAB", "Custom Cats Purchased: " + customCatsPurchased);
                
                return;
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         Log.i("ActivityListener", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
         
         // Pass on the activity result to the helper for handling
         if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
             super.onActivityResult(requestCode, resultCode, data);
         }
         else {
             Log.i("IAB", "onActivityResult handled by IABUtil.");
         }

    }
    
    public void purchaseCat(){
		
    	mHelper.launchPurchaseFlow(this, SKU_CUSTOMCATS, RC_REQUEST, mPurchaseFinishedListener);
		    	
	}
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
           
        	Log.d("Iab Billing", "Purchase Finished: " + " result " +  ", purchase: " + info);
            
            // if we were disposed of in the meantime, quit.
   		 	if (mHelper == null) return;
            // Any failure, including a cancelled purchase, leaves the button in its prompt state.
            if (result.isFailure()) {
            	Log.d("Iab", "Error Purchasing");
            	return;
            }
                 
           
            // Acts only when the finished purchase is the custom categories SKU. It sets the
            // in-memory flag, stores "yes", and swaps the button listener.
            if (info.getSku().equals(SKU_CUSTOMCATS)) {
                               
                // bought the custom categories item
                customCatsPurchased = true;
                saveCatEditPurchase();
                setupCatButtonIsPur();
          		SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);	
          		SharedPreferences.Editor editor = settings.edit();
      			editor.putString("catEditPurchased","yes");
      			editor.commit();
               }

        }
    };
	
	/**
	 * Writes "yes" to catEditPurchased in RecipeViewPrefs, the key the inventory listener reads
	 * when a query fails.
	 */
	private void saveCatEditPurchase(){
		SharedPreferences settings= getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("catEditPurchased","yes");
        editor.commit();
	}
    
    public void backupDatabase(){
    	
    	// mkdirs creates every missing directory in the path. Its return value is ignored, so a
    	// folder that already exists is fine.
    	File sdDirectory = new File("/sdcard/RecipeBoxBackup/");
    	sdDirectory.mkdirs();
    	
    	// The file name ends in "RecipeBox", which matches the format filter that fileSelector
    	// passes to FileDialog.
    	File sd = new File("/sdcard/RecipeBoxBackup/", "data.RecipeBox");
    	
    	// getDatabasePath resolves where the database named "data" lives in the app's private
    	// storage.
    	String currentDBPath = this.getDatabasePath("data").toString();
        Log.d("Backup Source Path", currentDBPath);
    	String dstpath = sd.getPath();
    	Log.d("Backup Destination Path", dstpath);
           
        try {
			src = new FileInputStream(currentDBPath).getChannel();
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
			Toast.makeText(Settings.this, "Error accessing Data", Toast.LENGTH_SHORT).show();
		}
        
        try {
			// Opening a FileOutputStream creates the backup file, or truncates an existing one
			// before the copy.
			dst = new FileOutputStream(dstpath).getChannel();
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
			
			
			// When the SD card path cannot be opened, the source channel is closed and the backup
			// falls back to the app's external files directory.
			Toast.makeText(Settings.this, "Error accessing SD Card", Toast.LENGTH_SHORT).show();
			try {
				src.close(); // backupElsewhere opens its own
			} catch (IOException e) {
				e.printStackTrace();
			}
			backupElsewhere();
			return;
		}
        
        try {
			// Copies src.size() bytes into dst starting at position 0. For a 40960-byte database,
			// 40960 bytes are requested.
			dst.transferFrom(src, 0, src.size());
			String msg = "From " + dst + " To " + src;
        	Log.i("Backup Complete", msg);
        	Toast.makeText(Settings.this, getString(R.string.backup_complete), Toast.LENGTH_SHORT).show();
		} catch (IOException e2) {
			e2.printStackTrace();
			
			Toast.makeText(Settings.this, "Error Backing Up data", Toast.LENGTH_SHORT).show();
		}
               
        // Both channels are closed after the copy attempt, whether it succeeded or not.
        try {
			src.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
			dst.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public void sureRestore() {
    	
    	// setCancelable(false) means the back key cannot dismiss the dialog. Only the Yes button
    	// leads to restoreDatabase.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to Restore from Backup? This will erase all the current data.")
		.setTitle("Are you sure?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				restoreDatabase();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();

    }
    
    public void fileSelector(String Mode){

    	// Starts FileDialog at /sdcard with directory selection allowed, a filter array holding
    	// "RecipeBox", and the given Mode. startActivity is used, so no result comes back to this
    	// activity.
    	Intent intent = new Intent(getBaseContext(), FileDialog.class);
    	intent.putExtra("START_PATH", "/sdcard");

    	//can user select directories or not
    	intent.putExtra("CAN_SELECT_DIR", true);

    	//file filter
    	intent.putExtra("FORMAT_FILTER", new String[] { "RecipeBox" });
    	
    	intent.putExtra("Mode", Mode);
    	
    	startActivity(intent);

    }
    
    public void restoreDatabase(){
    	
    	// Reads from the fixed location that backupDatabase writes to, not from backupElsewhere's
    	// location.
    	File sd = new File("/sdcard/RecipeBoxBackup/", "data.RecipeBox");
    	
    	String currentDBPath = this.getDatabasePath("data").toString();
        Log.d("Restore Destination Path", currentDBPath);
    	String srcpath = sd.getPath();
    	Log.d("Restore Source Path", srcpath);
    	
    	Boolean success = true;
    	mDbHelper.close(); // no connection stays open on the file that is overwritten
       
        try {
			// If there is no backup file, the user gets a file chooser in "load" mode and the
			// method returns.
			src = new FileInputStream(srcpath).getChannel();
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
			Toast.makeText(Settings.this, "Error accessing Backup", Toast.LENGTH_SHORT).show();
			
			fileSelector("load");
			
			success = false;
			return;
		}
        // success is false only on the paths that have already returned, so each of these checks
        // is true whenever it is reached.
        if(success){
	        try {
				// Opening the live database file for output truncates it, so the restored bytes
				// replace all current data.
				dst = new FileOutputStream(currentDBPath).getChannel();
			} catch (FileNotFoundException e3) {
				e3.printStackTrace();
				Toast.makeText(Settings.this, "Error Restoring data", Toast.LENGTH_SHORT).show();
				success = false;
				return;
			}
        }
        if(success){
	        try {
				dst.transferFrom(src, 0, src.size());
				String msg = "From " + dst + " To " + src;
	        	Log.i("Restore Complete", msg);
	        	Toast.makeText(Settings.this, getString(R.string.restore_complete), Toast.LENGTH_SHORT).show();
			} catch (IOException e2) {
				e2.printStackTrace();
				Toast.makeText(Settings.this, "Error Restoring data", Toast.LENGTH_SHORT).show();
			}
        }
               
        try {
			src.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
			dst.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Reopens the adapter on the replaced file, so later queries see the restored data.
        mDbHelper.open();
    	
    	
    }
    
    public void backupElsewhere(){
    	
    	// getExternalFilesDir(null) is the app-specific external directory. The copy is written
    	// there under the name "data".
    	File sd = new File(this.getExternalFilesDir(null), "data");
       
    	//Back up to the app's external files directory
    	
    	String currentDBPath = this.getDatabasePath("data").toString();
        Log.d("Backup Source Path", currentDBPath);
    	String dstpath = sd.getPath();
    	Log.d("Backup Destination Path", dstpath);
           
        // Same copy sequence as backupDatabase. On this path there is no further fallback: if the
        // destination cannot be opened, the method just shows a toast and returns.
        try {
			src = new FileInputStream(currentDBPath).getChannel();
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
			Toast.makeText(Settings.this, "Error accessing Data", Toast.LENGTH_SHORT).show();
		}
        
        try {
			dst = new FileOutputStream(dstpath).getChannel();
		} catch (FileNotFoundException e3) {
			e3.printStackTrace();
			Toast.makeText(Settings.this, "Error Backing Up", Toast.LENGTH_SHORT).show();
			return;
		}
        
        try {
			dst.transferFrom(src, 0, src.size());
			String msg = "From " + dst + " To " + src;
        	Log.i("Backup Complete", msg);
        	Toast.makeText(Settings.this, getString(R.string.backup_complete), Toast.LENGTH_SHORT).show();
		} catch (IOException e2) {
			e2.printStackTrace();
			Toast.makeText(Settings.this, "Error Backing Up data", Toast.LENGTH_SHORT).show();
		}
               
        try {
			src.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        try {
			dst.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

    }
    
    public void createAd(){
    	// The ad is created only when "adRemovePurchased" equals "no", which is also the default
    	// when the key is missing.
    	SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
		String adRemovePur = settings.getString("adRemovePurchased", "no");
		if (adRemovePur.equals("no")){
	    	// Create the adView
	        adView = new AdView(this);
	        // SMART_BANNER sizes the ad to the screen width.
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(AD_UNIT_ID);
	        
	        //Add as child to parent view
	        mainLayout.addView(adView);

	        //Add views and request an Ad
	        AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice("9E9DF0396EF618F631396FBB2B1DF924")
	        .build();
	        // Loads the ad. The emulator and the listed device are registered as test devices and
	        // receive test ads.
	        adView.loadAd(adRequest);
		}
        
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Each resume builds a new AdView; onPause destroys it and removes it from the layout.
    	createAd();
    }
	
    @Override
    public void onBackPressed(){
    	// Starts MainActivity explicitly, then the superclass call finishes this activity.
    	launchMain();
    	super.onBackPressed();
    }
    
    @Override
    public void onPause(){
    	// adView stays null when ads are turned off, so there is nothing to remove.
    	if(adView != null){
    		adView.destroy();
    		mainLayout.removeView(adView); // onResume adds a new banner
    	}
    	super.onPause();
    }
    
    @Override
	public void onDestroy() {
        
        // Disposing and then nulling mHelper makes any billing callbacks that are still pending
        // return early.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        mDbHelper.close();
        
        // dst is closed only inside this check, so it is closed only when src is also non-null.
        if(src!=null){
        	// Close the file channels
            try {
            	src.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
            if(dst!=null){
	            try {
	    			dst.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
		    }
        }
		
        
        super.onDestroy();

	}
    
}
