/*
 * Tests the Settings path to Categories, which is gated by the customize-categories purchase, and
 * the category edits made there. IabHelper.setPurchasedSkus decides whether the purchase flow and
 * the inventory query report Settings.SKU_CUSTOMCATS as bought, and Screens.unpaid clears it after
 * each test. Edits are checked in the Categories list, in stored recipe rows and finally in the
 * RecipeEdit spinner.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import com.blogspot.raldeLix.RecipeBox.inappbilling.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CategoriesTest extends Screens {

	@Test
	public void theButtonOffersThePurchaseAndOnlyAMadePurchaseOpensCategories() {
		Settings settings = start(Settings.class);
		click(settings, R.id.editCategories);
		assertEquals("Customize Categories?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answerDialog(DialogInterface.BUTTON_POSITIVE); // unpaid: the purchase flow fails
		// A second click still starts no activity; it is expected to show the purchase dialog
		// again, which is answered below once the sku is set.
		click(settings, R.id.editCategories);
		assertNull(shadowOf(settings).getNextStartedActivity());

		// Now launchPurchaseFlow reports success for this sku, so answering the dialog that is
		// still open completes the purchase.
		IabHelper.setPurchasedSkus(Settings.SKU_CUSTOMCATS);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		click(settings, R.id.editCategories);
		started(settings, Categories.class);
	}

	@Test
	public void aPurchaseMadeBeforeOpensCategoriesAtOnce() {
		// Set before Settings starts, so the click is expected to open Categories with no dialog
		// to answer.
		IabHelper.setPurchasedSkus(Settings.SKU_CUSTOMCATS);
		Settings settings = start(Settings.class);
		click(settings, R.id.editCategories);
		started(settings, Categories.class);
	}

	@Test
	public void categoriesAreAddedRenamedWithTheirRecipesAndDeleted() {
		long rye = addRecipe("Rye", "Bread", "rye");
		IabHelper.setPurchasedSkus(Settings.SKU_CUSTOMCATS);
		Settings settings = start(Settings.class);
		click(settings, R.id.editCategories);
		Categories categories = follow(settings, Categories.class);
		// count comes from the list as shown, so the checks hold whatever categories exist at the
		// start.
		int count = rows(categories).size();

		add(categories, "Brunch");
		assertTrue(rows(categories).contains("Brunch"));
		// "bread" clashes with "Bread" despite the case difference, so it is refused with a toast
		// and the count stays at count + 1.
		add(categories, "bread");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
		assertEquals(count + 1, rows(categories).size());

		rename(categories, "Bread", "brunch");
		assertEquals("The category brunch already exists", ShadowToast.getTextOfLatestToast());
		// stored returns title, category and ingredients, so index 1 is the recipe's category,
		// unchanged after the refused rename.
		assertEquals("Bread", stored(rye)[1]);
		assertEquals(count + 1, rows(categories).size());
		rename(categories, "Bread", "Breads");
		// A successful rename also rewrites the category of recipes filed under the old name.
		assertEquals("Breads", stored(rye)[1]);

		tapRow(categories, "Brunch");
		// Tapping a row opens the same dialog that rename uses; its neutral button is expected to
		// delete the category.
		answerDialog(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(rows(categories).contains("Brunch"));
		assertTrue(rows(categories).contains("Breads"));
		// "Bread" being gone shows the rename replaced the name rather than adding a new one.
		assertFalse(rows(categories).contains("Bread"));

		add(categories, "Tea");
		// A fresh RecipeEdit builds its spinner from Cursor rows whose column 1 holds the category
		// name, so both the added and the renamed category must appear.
		Spinner spinner = (Spinner) start(RecipeEdit.class).findViewById(R.id.spinner);
		List<String> choices = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			choices.add(((Cursor) spinner.getItemAtPosition(i)).getString(1));
		}
		assertTrue(choices.contains("Tea") && choices.contains("Breads"));
	}

	private static void rename(Categories categories, String name, String newName) {
		// Relies on the row tap opening an AlertDialog whose view is the EditText for the new
		// name; the positive button applies it.
		tapRow(categories, name);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(newName);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
	}

	private static void add(Categories categories, String name) {
		((EditText) categories.findViewById(R.id.categoryName)).setText(name);
		click(categories, R.id.addCategory);
	}
}
