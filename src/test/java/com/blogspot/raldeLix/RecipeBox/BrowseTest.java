package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BrowseTest extends Screens {

	static String viewPref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("RecipeViewPrefs", 0).getString("viewPref", null);
	}

	@Test
	public void mainMenuOpensEveryScreen() {
		MainActivity main = start(MainActivity.class);
		int[] buttons = {R.id.browseButton, R.id.newButton, R.id.searchButton, R.id.settingsButton, R.id.extrasButton};
		Class<?>[] screens = {RecipeList.class, RecipeEdit.class, SearchOptions.class, Settings.class, Extras.class};
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			started(main, screens[i]);
		}
	}

	@Test
	public void optionsMenusOpenTheirScreens() {
		long id = addRecipe("Toast", "Bread", "bread");
		Intent withId = new Intent().putExtra("_id", id);
		for (Class<? extends Activity> screen : Arrays.asList(RecipeList.class, RecipeCategories.class)) {
			checkMenu(start(screen), R.id.menu_insert, RecipeEdit.class, R.id.menu_search, SearchOptions.class,
					R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		}
		checkMenu(start(RecipeEdit.class, withId.setClass(RuntimeEnvironment.getApplication(), RecipeEdit.class)),
				R.id.menu_close, RecipeView.class, R.id.menu_browse, RecipeList.class, R.id.menu_search, SearchOptions.class,
				R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		checkMenu(start(RecipeView.class, withId.setClass(RuntimeEnvironment.getApplication(), RecipeView.class)),
				R.id.menu_browse, RecipeList.class, R.id.menu_insert, RecipeEdit.class, R.id.menu_search, SearchOptions.class,
				R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		checkMenu(start(SearchOptions.class), R.id.menu_browse, RecipeList.class, R.id.menu_insert, RecipeEdit.class,
				R.id.menu_settings, Settings.class, R.id.menu_extras, Extras.class);
		checkMenu(start(Settings.class), R.id.menu_browse, RecipeList.class, R.id.menu_insert, RecipeEdit.class,
				R.id.menu_search, SearchOptions.class, R.id.menu_extras, Extras.class);
	}

	private static void checkMenu(Activity screen, Object... itemsAndScreens) {
		for (int i = 0; i < itemsAndScreens.length; i += 2) {
			menu(screen, (Integer) itemsAndScreens[i]);
			started(screen, (Class<?>) itemsAndScreens[i + 1]);
		}
	}

	@Test
	public void browseListsTitlesInOrderAndOpensTheRecipe() {
		addRecipe("banana bread", "Bread", "bananas");
		long apple = addRecipe("Apple pie", "Dessert", "apples");
		addRecipe("cherry tart", "Dessert", "cherries");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.browseButton);
		RecipeList list = follow(main, RecipeList.class);

		assertEquals(Arrays.asList("Apple pie", "banana bread", "cherry tart"), rows(list));
		tapRow(list, "Apple pie");
		assertEquals(apple, started(list, RecipeView.class).getLongExtra("_id", -1));
	}

	@Test
	public void browseByCategoryListsTheRecipesOfTheTappedCategory() {
		addRecipe("Rye", "Bread", "rye");
		addRecipe("Minestrone", "Soup", "beans");
		addRecipe("Chowder", "Soup", "clams");
		getPrefs().edit().putString("viewPref", "Category").commit();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.browseButton);
		RecipeCategories categories = follow(follow(main, RecipeList.class), RecipeCategories.class);

		assertEquals(Arrays.asList("Bread", "Soup"), rows(categories));
		tapRow(categories, "Soup");
		Intent inCategory = started(categories, RecipeList.class);
		assertEquals("Soup", inCategory.getStringExtra("categorySel"));
		RecipeList list = start(RecipeList.class, inCategory);
		assertEquals(Arrays.asList("Minestrone", "Chowder"), rows(list));
	}

	private static android.content.SharedPreferences getPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("RecipeViewPrefs", 0);
	}

	@Test
	public void toggleViewSwitchesBetweenTitlesAndCategoriesAndIsKept() {
		addRecipe("Rye", "Bread", "rye");
		RecipeList list = start(RecipeList.class);
		menu(list, R.id.menu_viewPref);
		assertEquals("Category", viewPref());
		RecipeCategories categories = follow(list, RecipeCategories.class);

		menu(categories, R.id.menu_viewPref);
		assertEquals("Title", viewPref());
		assertEquals(Arrays.asList("Rye"), rows(follow(categories, RecipeList.class)));
	}

	@Test
	public void viewShowsTheRecipeAndCloseGoesToTheList() {
		long id = addRecipe("Rye", "Bread", "rye flour");
		RecipeView view = start(RecipeView.class, new Intent(RuntimeEnvironment.getApplication(), RecipeView.class).putExtra("_id", id));
		assertEquals("Rye", ((TextView) view.findViewById(R.id.vtitleText)).getText().toString());
		assertEquals("Bread", ((TextView) view.findViewById(R.id.vcategory)).getText().toString());
		assertEquals("rye flour", ((TextView) view.findViewById(R.id.vingredientsText)).getText().toString());
		assertEquals("Bake it.", ((TextView) view.findViewById(R.id.vprepText)).getText().toString());
		click(view, R.id.vcloseButton);
		started(view, RecipeList.class);
	}
}
