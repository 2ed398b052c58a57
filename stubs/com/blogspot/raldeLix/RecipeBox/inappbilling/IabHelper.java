/*
 * Billing stand-in for the in-app billing helper, which talks to the Play Store.
 * It answers unpaid: setup succeeds, the inventory holds no purchase and a purchase
 * flow ends in failure, unless a test's own call to setPurchasedSkus has set one.
 */
package com.blogspot.raldeLix.RecipeBox.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	// what the Play Store holds as bought; only a test sets it
	private static final Set<String> purchasedSkus = new HashSet<String>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: the skus that the store reports as bought from now on. */
	public static void setPurchasedSkus(String... skus) {
		purchasedSkus.clear();
		for (String sku : skus) {
			purchasedSkus.add(sku);
		}
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(true), new Inventory(purchasedSkus));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		boolean bought = purchasedSkus.contains(sku);
		listener.onIabPurchaseFinished(new IabResult(bought), bought ? new Purchase(sku) : null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
