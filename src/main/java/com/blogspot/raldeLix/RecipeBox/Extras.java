/*
 * Lets the user buy ad removal through in-app billing and records the purchase in shared
 * preferences. onCreate builds the billing helper and starts its setup. When setup reports back,
 * it queries the inventory, and a remove-ads purchase found there is saved, so a purchase made
 * earlier is restored. Tapping the button launches the purchase flow, whose listener saves the
 * same flag on success. onActivityResult hands results to the helper, and onDestroy disposes of it
 * and clears the field, which every callback checks first.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.blogspot.raldeLix.RecipeBox.inappbilling.IabHelper;
import com.blogspot.raldeLix.RecipeBox.inappbilling.IabResult;
import com.blogspot.raldeLix.RecipeBox.inappbilling.Inventory;
import com.blogspot.raldeLix.RecipeBox.inappbilling.Purchase;

public class Extras extends Activity {
	/*
	 * Extras: buy the removal of the ads, the same way Settings buys custom categories
	 */

	static final String SKU_REMOVEADS = "remove_ads";
	static final int RC_REQUEST = 10001; // request code used with onActivityResult

	// In App Billing public key, the same as Settings'
	static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQ"
			+ "EAmtHw8cBXiAHX33/U+zdIj7Pinkgtl0yugrFjbKB6xNh6G+2IsR/ojBTq"
			+ "98f8IBZAhOajIOWCV497LVxCa9jVtk6nX+D9HY8HutovJr6AYGiXbYcAulW8mnd"
			+ "WMqI2pcpjIliQHPU/DYoB2hbV/fsqO9SSGBC5cJDTqtaWcGuXPHaRjlM67JK1orb5Mf"
			+ "qINq/1UlRxK6hUrndbmmq0Ivw9lgdhtr9eaLpXLv9G6F0buq6Gdw0a9/anVv3UH/"
			+ "si7Bac/OqvVuHROX2HNcMdZCMmqOMGflox7MTgnO91f1dpTkWl0aJ4QPup9qlD7rROnQ"
			+ "LiBmglB2uVpDyinK6O7NnW+QIDAQAB";

	/**
	 * Created in onCreate and set to null in onDestroy, so a null value means the activity is
	 * being torn down and callbacks must do nothing.
	 */
	IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extras);

		findViewById(R.id.removeAds).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The field is read when the tap happens, not when the listener is built, and by
				// then onCreate has already assigned the helper below.
				mHelper.launchPurchaseFlow(Extras.this, SKU_REMOVEADS, RC_REQUEST, mPurchaseFinishedListener);
			}
		});

		mHelper = new IabHelper(this, PUBLIC_KEY);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.e("in app billing", "Problem setting up in-App Billing");
				}
				// Covers a setup callback that arrives after onDestroy has cleared the field.
				if (mHelper == null)
					return;
				// Retrieve purchases that have been completed
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener
		= new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			// On a failed query nothing is written, so a flag saved earlier stays as it is.
			if (mHelper == null || result.isFailure())
				return;
			if (inv.getPurchase(SKU_REMOVEADS) != null) {
				saveAdRemovePurchase();
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (mHelper == null) return;
			if (result.isFailure()) {
				Log.d("Iab", "Error Purchasing");
				return;
			}
			// Only the remove-ads product sets the flag.
			if (info.getSku().equals(SKU_REMOVEADS)) {
				saveAdRemovePurchase();
			}
		}
	};

	// every screen's createAd() skips the banner from now on
	private void saveAdRemovePurchase() {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. Readers must use the
		// same file name, key and exact string "yes".
		SharedPreferences settings = getApplicationContext().getSharedPreferences("RecipeViewPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("adRemovePurchased", "yes");
		// commit writes before returning, so the flag is stored even if the activity closes right
		// after.
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Disposing only once and then nulling the field is what the listeners' null checks rely
		// on.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		super.onDestroy();
	}
}
