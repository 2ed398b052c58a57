/*
 * Covers creating, editing, deleting and sharing one recipe. Tests seed rows with addRecipe and
 * drive RecipeEdit, RecipeView and RecipeList through clicks, menu items, dialogs and long-press
 * context menus. Results are checked in the database with stored, in toasts with ShadowToast and
 * in launch intents with started.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecipeTest extends Screens {

	@Test
	public void createSavesTheRecipeWithItsCategoryAndShowsIt() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.newButton);
		RecipeEdit edit = follow(main, RecipeEdit.class);
		((EditText) edit.findViewById(R.id.titleText)).setText("Scones");
		// choose matches the category name in column 1 of each spinner cursor row.
		choose((Spinner) edit.findViewById(R.id.spinner), "Bread");
		EditText ingredients = (EditText) edit.findViewById(R.id.ingredientsText);
		ingredients.setText("flour");
		// With the cursor at the start, each button inserts its text and a space before "flour";
		// the asserted string keeps click order, so each insert leaves the cursor after it.
		ingredients.setSelection(0);
		for (int button : new int[] {R.id.oneHalf, R.id.oneQuarter, R.id.threeQuarter, R.id.pound,
				R.id.Cup, R.id.tablespoons, R.id.teaspoon}) {
			click(edit, button);
		}
		assertEquals("1/2 1/4 3/4 lbs. c. Tbsp. tsp. flour", ingredients.getText().toString());

		click(edit, R.id.saveButton);
		// Saving shows this toast and then starts RecipeView for the new recipe.
		assertEquals(edit.getString(R.string.recipe_saved_message), ShadowToast.getTextOfLatestToast());
		RecipeView view = follow(edit, RecipeView.class);
		assertEquals("Scones", text(view, R.id.vtitleText));
		assertEquals("Bread", text(view, R.id.vcategory));
	}

	@Test
	public void editFillsTheFieldsAndSaveUpdatesTheRecipe() {
		long id = addRecipe("Rye", "Soup", "rye");
		RecipeView view = start(RecipeView.class, withId(RecipeView.class, id));
		click(view, R.id.veditButton);
		RecipeEdit edit = follow(view, RecipeEdit.class);
		assertEquals("Rye", text(edit, R.id.titleText));
		assertEquals("rye", text(edit, R.id.ingredientsText));
		Spinner spinner = (Spinner) edit.findViewById(R.id.spinner);
		// The spinner's items are Cursor rows, so the preselected category is read from column 1.
		assertEquals("Soup", ((Cursor) spinner.getSelectedItem()).getString(1));

		((EditText) edit.findViewById(R.id.titleText)).setText("Rye loaf");
		choose(spinner, "Bread");
		// Saving through the menu item must behave like the save button.
		menu(edit, R.id.menu_save);
		assertArrayEquals(new String[] {"Rye loaf", "Bread", "rye"}, stored(id));
		// The view started after saving carries the same id, so the edit updated the row instead
		// of creating a new one.
		assertEquals(id, started(edit, RecipeView.class).getLongExtra("_id", -1));
	}

	@Test
	public void deleteFromTheViewAsksFirst() {
		long id = addRecipe("Rye", "Bread", "rye");
		RecipeView view = start(RecipeView.class, withId(RecipeView.class, id));
		menu(view, R.id.menu_delete);
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		// The negative answer leaves the row in place, so stored still finds it.
		assertNotNull(stored(id));

		menu(view, R.id.menu_delete);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(stored(id));
		// stored returns null once the row is gone, and the view finishes itself after the delete.
		assertTrue(view.isFinishing());
	}

	@Test
	public void longPressInTheListEditsOrDeletes() {
		long rye = addRecipe("Rye", "Bread", "rye");
		addRecipe("Soda bread", "Bread", "soda");
		RecipeList list = start(RecipeList.class);
		ListView rows = list.getListView();

		// Row 0 is Rye because the list is sorted by title.
		longPress(rows, 0, 0); // Edit
		assertEquals(rye, started(list, RecipeEdit.class).getLongExtra("_id", -1));

		longPress(rows, 0, 1); // Delete
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		// Rye is still row 0 after the edit launch, so the delete removes it and leaves only Soda
		// bread.
		assertNull(stored(rye));
		assertEquals(Arrays.asList("Soda bread"), rows(list));
	}

	/** long-presses a row and picks an item of its context menu */
	private static void longPress(ListView rows, int position, int item) {
		// getChildAt counts laid-out rows on screen, so position equals the adapter position only
		// while the first row is at the top, as it is with two rows.
		assertTrue(rows.getChildAt(position).performLongClick());
		// Running the looper lets the context menu dialog appear before one of its items is
		// clicked.
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void shareSendsTheRecipeThroughAChooser() {
		long id = addRecipe("Rye", "Bread", "rye flour");
		RecipeView view = start(RecipeView.class, withId(RecipeView.class, id));
		menu(view, R.id.menu_share);
		// Share starts a chooser that wraps the ACTION_SEND intent, not the send intent itself.
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(view.getText(R.string.share_recipe), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Rye", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body only has to contain the ingredients; the title travels separately as the
		// subject.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("rye flour"));
	}
}
