/*
 * Shared base for the RecipeBox screen tests under Robolectric. start builds and runs an activity
 * and drains the main looper, and click, menu, answerDialog and tapRow each perform one user
 * action and drain it again, so its effects are done before the next check. started pops the next
 * intent the acting activity launched and checks its target, and follow runs that target.
 * addRecipe and stored reach the database directly through RecipeDbAdapter, while unpaid resets
 * purchases after each test.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blogspot.raldeLix.RecipeBox.inappbilling.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Runs the screens the way a user moves through them, from one started activity to the next. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	@After
	public void unpaid() {
		// IabHelper keeps its purchased skus in a static set, so without this reset a purchase
		// made in one test would carry into the next.
		IabHelper.setPurchasedSkus();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible; idle
		// then runs whatever those steps posted to the main looper.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> screen) {
		// The default intent names only the target class, as a plain launch would.
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static Intent withId(Class<?> screen, long id) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("_id", id);
	}

	static SharedPreferences prefs() {
		// The file name and the "viewPref" key must match the ones the app uses; viewPref returns
		// null when the key was never written.
		return RuntimeEnvironment.getApplication().getSharedPreferences("RecipeViewPrefs", Context.MODE_PRIVATE);
	}

	static String viewPref() {
		return prefs().getString("viewPref", null);
	}

	static String text(Activity screen, int viewId) {
		return ((TextView) screen.findViewById(viewId)).getText().toString();
	}

	static Intent started(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent from the queue, so each launch can be checked
		// only once and in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** the screen that the last action on from started, running */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// The started intent, with its extras, is passed on to the new activity, as a real launch
		// would do.
		return start(screen, started(from, screen));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		idle();
	}

	/** picks an item of the screen's own options menu */
	static void menu(Activity activity, int itemId) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The fresh RoboMenu is filled by the activity's own onCreateOptionsMenu;
		// FEATURE_OPTIONS_PANEL routes the found item to onOptionsItemSelected, as a real tap
		// would.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
		idle();
	}

	static void answerDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	static List<String> rows(ListActivity list) {
		ListView view = list.getListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// getView with a null convertView builds every adapter row fresh, so off-screen rows
			// count too; each row view must be a TextView.
			rows.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
		}
		return rows;
	}

	static void tapRow(ListActivity list, String text) {
		// Picks the first row with exactly that text; text that is not shown gives position -1.
		int position = rows(list).indexOf(text);
		ListView view = list.getListView();
		// A null view is enough because ListActivity routes the item click to onListItemClick with
		// the position and row id.
		view.performItemClick(null, position, view.getItemIdAtPosition(position));
		idle();
	}

	static long addRecipe(String title, String category, String ingredients) {
		RecipeDbAdapter db = new RecipeDbAdapter(RuntimeEnvironment.getApplication()).open();
		// RecipeDbAdapter takes ingredients before the preparation text and the category last,
		// unlike addRecipe's own order.
		long id = db.createRecipe(title, ingredients, "Bake it.", category);
		db.close();
		return id;
	}

	static void choose(Spinner spinner, String category) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// There is no break, so with duplicate names the last match is selected; a name that
			// is not found leaves the selection as it was.
			if (((Cursor) spinner.getItemAtPosition(i)).getString(1).equals(category)) {
				spinner.setSelection(i);
			}
		}
		idle();
	}

	static String[] stored(long id) {
		RecipeDbAdapter db = new RecipeDbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor recipe = db.fetchRecipe(id);
		// Columns 1 to 3 are read as title, category and ingredients without moving the cursor; a
		// count of 0 gives null, which tests use to detect a deleted recipe.
		String[] fields = recipe.getCount() == 0 ? null : new String[] {recipe.getString(1), recipe.getString(2), recipe.getString(3)};
		db.close();
		return fields;
	}
}
