/*
 * Tests SearchOptions and SearchResults over three seeded recipes. The @Before method seeds them
 * and reaches SearchOptions from the main menu. results types a text, presses a search button and
 * returns the rows of the SearchResults screen that press started.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SearchTest extends Screens {

	/**
	 * Kept so a test can check that tapping a result opens this exact recipe.
	 */
	long chowder;
	SearchOptions search;

	@Before
	public void recipesAndSearchScreen() {
		addRecipe("Corn bread", "Bread", "corn meal, milk");
		chowder = addRecipe("Corn chowder", "Soup", "corn, potatoes, milk");
		addRecipe("Minestrone", "Soup", "beans, pasta");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.searchButton);
		search = follow(main, SearchOptions.class);
	}

	private List<String> results(String text, int button) {
		((EditText) search.findViewById(R.id.searchText)).setText(text);
		click(search, button);
		// Each call consumes one launch from search, so results can be called repeatedly on the
		// same screen.
		return rows(follow(search, SearchResults.class));
	}

	@Test
	public void searchesByTitleIngredientAndCategory() {
		// "corn" matching "Corn bread" and "Corn chowder" shows the title search ignores case;
		// "potato" matches within "potatoes".
		assertEquals(Arrays.asList("Corn bread", "Corn chowder"), results("corn", R.id.titleButton));
		assertEquals(Arrays.asList("Corn chowder"), results("potato", R.id.ingredientButton));
		choose((Spinner) search.findViewById(R.id.categorySpinner), "Soup");
		// The category search uses the spinner choice, so the empty text does not matter.
		assertEquals(Arrays.asList("Corn chowder", "Minestrone"), results("", R.id.catButton));
	}

	@Test
	public void aSearchThatMatchesNothingListsNothing() {
		assertEquals(Collections.emptyList(), results("pizza", R.id.titleButton));
	}

	@Test
	public void tappingAResultOpensTheRecipe() {
		((EditText) search.findViewById(R.id.searchText)).setText("chowder");
		click(search, R.id.titleButton);
		Intent searchIntent = started(search, SearchResults.class);
		// The query travels as extras, so SearchResults can run it from its intent alone.
		assertEquals("chowder", searchIntent.getStringExtra("text"));
		assertEquals(1, searchIntent.getIntExtra("buttonId", 0));
		SearchResults results = start(SearchResults.class, searchIntent);
		tapRow(results, "Corn chowder");
		assertEquals(chowder, started(results, RecipeView.class).getLongExtra("_id", -1));
	}
}
