/*
 * Drives navigation between RecipeBox's screens through the Screens helpers. Each test seeds
 * recipes with addRecipe, starts a screen and acts on a button, menu item or list row. It then
 * either checks which activity that action launched with started or runs that activity with
 * follow. Assertions cover list row order, the "_id" and "categorySel" extras that launch intents
 * carry, and the viewPref preference that chooses browsing by title or by category.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

public class BrowseTest extends Screens {

	@Test
	public void mainMenuOpensEveryScreen() {
		MainActivity main = start(MainActivity.class);
		// The two arrays are parallel: buttons[i] must launch screens[i], so a new button needs
		// its screen at the same index.
		int[] buttons = {R.id.browseButton, R.id.newButton, R.id.searchButton, R.id.settingsButton, R.id.extrasButton};
		Class<?>[] screens = {RecipeList.class, RecipeEdit.class, SearchOptions.class, Settings.class, Extras.class};
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			// started consumes the next intent that main launched, so each click is checked
			// against its own launch even though main is reused.
			started(main, screens[i]);
		}
	}

	@Test
	public void backGoesToTheMainMenu() {
		for (Class<? extends Activity> screen : Arrays.asList(RecipeList.class, RecipeCategories.class, Settings.class)) {
			Activity activity = start(screen);
			// Back is expected to start MainActivity, not just finish the screen, since started
			// must find a MainActivity intent.
			activity.onBackPressed();
			started(activity, MainActivity.class);
		}
	}

	@Test
	public void optionsMenusOpenTheirScreens() {
		// The id feeds withId so RecipeEdit and RecipeView open on an existing recipe when their
		// menus are checked.
		long id = addRecipe("Toast", "Bread", "bread");
		for (Class<? extends Activity> screen : Arrays.asList(RecipeList.class, RecipeCategories.class)) {
			// The varargs are read as pairs, a menu item id and then the activity it must start;
			// RecipeList and RecipeCategories are checked against the same four pairs.
			checkMenu(start(screen), R.id.menu_insert, RecipeEdit.class, R.id.menu_search, SearchOptions.class,
					R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		}
		checkMenu(start(RecipeEdit.class, withId(RecipeEdit.class, id)),
				R.id.menu_close, RecipeView.class, R.id.menu_browse, RecipeList.class, R.id.menu_search, SearchOptions.class,
				R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		checkMenu(start(RecipeView.class, withId(RecipeView.class, id)),
				R.id.menu_browse, RecipeList.class, R.id.menu_insert, RecipeEdit.class, R.id.menu_search, SearchOptions.class,
				R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		// SearchOptions and Settings are checked without an item for their own screen.
		checkMenu(start(SearchOptions.class), R.id.menu_browse, RecipeList.class, R.id.menu_insert, RecipeEdit.class,
				R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		checkMenu(start(Settings.class), R.id.menu_browse, RecipeList.class, R.id.menu_insert, RecipeEdit.class,
				R.id.menu_search, SearchOptions.class, R.id.menu_extras, Extras.class);
	}

	/**
	 * itemsAndScreens must have even length, with an Integer at each even index and a Class after
	 * it, or the casts and the i + 1 index fail.
	 */
	private static void checkMenu(Activity screen, Object... itemsAndScreens) {
		for (int i = 0; i < itemsAndScreens.length; i += 2) {
			menu(screen, (Integer) itemsAndScreens[i]);
			started(screen, (Class<?>) itemsAndScreens[i + 1]);
		}
	}

	@Test
	public void browseListsTitlesInOrderAndOpensTheRecipe() {
		// Inserted as banana, Apple, cherry so the expected alphabetical list differs from
		// insertion order.
		addRecipe("banana bread", "Bread", "bananas");
		long apple = addRecipe("Apple pie", "Dessert", "apples");
		addRecipe("cherry tart", "Dessert", "cherries");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.browseButton);
		RecipeList list = follow(main, RecipeList.class);

		assertEquals(Arrays.asList("Apple pie", "banana bread", "cherry tart"), rows(list));
		tapRow(list, "Apple pie");
		// The -1 default makes a missing "_id" extra fail against the real row id.
		assertEquals(apple, started(list, RecipeView.class).getLongExtra("_id", -1));
	}

	@Test
	public void browseByCategoryListsTheRecipesOfTheTappedCategory() {
		addRecipe("Rye", "Bread", "rye");
		addRecipe("Minestrone", "Soup", "beans");
		addRecipe("Chowder", "Soup", "clams");
		// commit writes synchronously, so the value is stored before MainActivity and RecipeList
		// start.
		prefs().edit().putString("viewPref", "Category").commit();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.browseButton);
		// Browse opens RecipeList first; with viewPref "Category" that list is expected to start
		// RecipeCategories straight away, hence the two follows.
		RecipeCategories categories = follow(follow(main, RecipeList.class), RecipeCategories.class);

		assertEquals(Arrays.asList("Bread", "Soup"), rows(categories));
		tapRow(categories, "Soup");
		Intent inCategory = started(categories, RecipeList.class);
		assertEquals("Soup", inCategory.getStringExtra("categorySel"));
		RecipeList list = start(RecipeList.class, inCategory);
		// The expected order here is insertion order, not the alphabetical order of the title
		// list.
		assertEquals(Arrays.asList("Minestrone", "Chowder"), rows(list));
	}

	@Test
	public void toggleViewSwitchesBetweenTitlesAndCategoriesAndIsKept() {
		addRecipe("Rye", "Bread", "rye");
		RecipeList list = start(RecipeList.class);
		// The toggle is expected both to store "Category" and to start RecipeCategories.
		menu(list, R.id.menu_viewPref);
		assertEquals("Category", viewPref());
		RecipeCategories categories = follow(list, RecipeCategories.class);

		menu(categories, R.id.menu_viewPref);
		assertEquals("Title", viewPref());
		// Toggling back starts RecipeList again, showing every title.
		assertEquals(Arrays.asList("Rye"), rows(follow(categories, RecipeList.class)));
	}

	@Test
	public void viewShowsTheRecipeAndCloseGoesToTheList() {
		long id = addRecipe("Rye", "Bread", "rye flour");
		RecipeView view = start(RecipeView.class, withId(RecipeView.class, id));
		assertEquals("Rye", text(view, R.id.vtitleText));
		assertEquals("Bread", text(view, R.id.vcategory));
		assertEquals("rye flour", text(view, R.id.vingredientsText));
		// "Bake it." is the preparation text that addRecipe always stores.
		assertEquals("Bake it.", text(view, R.id.vprepText));
		click(view, R.id.vcloseButton);
		started(view, RecipeList.class);
	}
}
