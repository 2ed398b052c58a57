package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.blogspot.raldeLix.RecipeBox.inappbilling.IabHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class ExtrasTest extends Screens {

	static String adRemovePurchased() {
		return prefs().getString("adRemovePurchased", "no");
	}

	/** how many of the screens with a createAd() show a banner */
	static int screensWithABanner() {
		long id = addRecipe("Rye", "Bread", "rye");
		Activity[] screens = {start(RecipeList.class), start(RecipeCategories.class), start(RecipeEdit.class),
				start(RecipeView.class, withId(RecipeView.class, id)),
				start(SearchOptions.class), start(Settings.class)};
		int banners = 0;
		for (Activity screen : screens) {
			ViewGroup mainLayout = (ViewGroup) screen.findViewById(R.id.mainLayout);
			for (int i = 0; i < mainLayout.getChildCount(); i++) {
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
		assertEquals(6, screensWithABanner());
	}

	@Test
	public void boughtAdRemovalTakesTheBannerOffEveryScreen() {
		Extras extras = openExtras();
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
