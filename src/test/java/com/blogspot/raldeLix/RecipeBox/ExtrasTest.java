/*
 * Tests the ad-removal purchase on the Extras screen. IabHelper.setPurchasedSkus decides whether
 * the purchase succeeds, and the app is expected to record it as "yes" under adRemovePurchased.
 * screensWithABanner then counts the AdView banners on the six screens that can show one.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.ViewGroup;

import com.blogspot.raldeLix.RecipeBox.inappbilling.IabHelper;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExtrasTest extends Screens {

	static String adRemovePurchased() {
		// The "no" default makes an absent key read the same as unpaid.
		return prefs().getString("adRemovePurchased", "no");
	}

	/** how many of the screens with a createAd() show a banner, once left and come back to */
	static int screensWithABanner() {
		// withId adds the recipe's "_id" to every screen's intent, so RecipeEdit and RecipeView
		// open on a real row.
		long id = addRecipe("Rye", "Bread", "rye");
		int banners = 0;
		for (Class<? extends Activity> screenClass : Arrays.asList(RecipeList.class, RecipeCategories.class,
				RecipeEdit.class, RecipeView.class, SearchOptions.class, Settings.class)) {
			// Each screen goes through a full stop and restart before counting, so a banner must
			// survive the screen being left and reopened.
			Activity screen = Robolectric.buildActivity(screenClass, withId(screenClass, id))
					.setup().pause().stop().restart().start().resume().get();
			for (Cursor managed : shadowOf(screen).getManagedCursors()) {
				assertFalse(managed.isClosed()); // a restart requeries it
			}
			ViewGroup mainLayout = (ViewGroup) screen.findViewById(R.id.mainLayout);
			for (int i = 0; i < mainLayout.getChildCount(); i++) {
				// Only direct children of mainLayout are counted.
				banners += mainLayout.getChildAt(i) instanceof AdView ? 1 : 0;
			}
		}
		return banners;
	}

	static Extras openExtras() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.extrasButton);
		return follow(main, Extras.class);
	}

	@Test
	public void unpaidThePurchaseFailsAndEveryScreenKeepsItsBanner() {
		click(openExtras(), R.id.removeAds);
		assertEquals("no", adRemovePurchased());
		// 6 means one banner on each of the six screen classes.
		assertEquals(6, screensWithABanner());
	}

	@Test
	public void boughtAdRemovalTakesTheBannerOffEveryScreen() {
		Extras extras = openExtras();
		// Set after Extras has opened, so only the purchase flow started by the click can record
		// the purchase.
		IabHelper.setPurchasedSkus(Extras.SKU_REMOVEADS);
		click(extras, R.id.removeAds);
		assertEquals("yes", adRemovePurchased());
		assertEquals(0, screensWithABanner());
	}

	@Test
	public void anEarlierAdRemovalPurchaseIsFoundOnOpening() {
		IabHelper.setPurchasedSkus(Extras.SKU_REMOVEADS);
		openExtras();
		assertEquals("yes", adRemovePurchased());
	}
}
