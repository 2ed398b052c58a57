/*
 * Runs the recipe search chosen in the intent extras and lists the titles it finds, and tapping a
 * row opens RecipeView for that recipe. The database adapter is opened in onCreate and closed in
 * onDestroy.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class SearchResults extends ListActivity {

	RecipeDbAdapter mDbHelper;
	Cursor resultCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipebox);
		setTitle("Search Results");
		mDbHelper = new RecipeDbAdapter(this);
		mDbHelper.open();

		// the search phrase and which of the search buttons was pressed
		Bundle extras = getIntent().getExtras();
		String text = extras.getString("text");
		// 1 searches titles and 2 searches ingredients. Any other value, including a missing one
		// (which getInt reads as 0), searches categories.
		switch (extras.getInt("buttonId")) {
		case 1:
			resultCursor = mDbHelper.searchTitle(text);
			break;
		case 2:
			resultCursor = mDbHelper.searchIngredients(text);
			break;
		default:
			resultCursor = mDbHelper.searchCategories(text);
			break;
		}
		// Ties the cursor to the activity's lifecycle, so it is deactivated on stop, requeried on
		// restart and closed on destroy.
		startManagingCursor(resultCursor);

		String[] from = new String[] {RecipeDbAdapter.KEY_TITLE};
		int[] to = new int[] { R.id.text1 };
		// Puts the title column of each result row into R.id.text1 of recipe_row.
		setListAdapter(new SimpleCursorAdapter(this, R.layout.recipe_row, resultCursor, from, to));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, RecipeView.class);
		// id is the row id of the tapped result, sent as a long under "_id".
		i.putExtra("_id", id);
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}
}
