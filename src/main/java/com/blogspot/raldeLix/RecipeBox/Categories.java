package com.blogspot.raldeLix.RecipeBox;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class Categories extends ListActivity {
	/*
	 * Category editor, opened from Settings once custom categories are purchased:
	 * add a category, tap one to rename or delete it
	 */

	RecipeDbAdapter mDbHelper;
	Cursor catCursor;
	EditText categoryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		setTitle("Customize Categories");
		mDbHelper = new RecipeDbAdapter(this);
		mDbHelper.open();

		categoryName = (EditText) findViewById(R.id.categoryName);
		findViewById(R.id.addCategory).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				addCategory(categoryName.getText().toString());
			}
		});

		fillData();
	}

	public void fillData() {
		catCursor = mDbHelper.fetchAllCategories();
		// Each call adds a new managed cursor. The activity requeries them on restart and closes
		// them all when it is destroyed.
		startManagingCursor(catCursor);

		String[] from = new String[] {RecipeDbAdapter.KEY_CAT_NAME};
		int[] to = new int[] { R.id.text1 };
		// The recipe row layout is reused here, so it must hold the text1 view that shows the
		// category name.
		setListAdapter(new SimpleCursorAdapter(this, R.layout.recipe_row, catCursor, from, to));
	}

	// a name that a category has already is refused, with a message
	private boolean alreadyExists(String name) {
		// A name that differs only in case counts as taken: adding "bread" next to "Bread" is
		// refused.
		if (mDbHelper.checkDuplicateCat(name)) {
			Toast.makeText(this, "The category " + name + " already exists", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	private void addCategory(String name) {
		if (alreadyExists(name)) {
			return;
		}
		mDbHelper.createCategory(name);
		// The field is cleared only after a successful add, so a refused name stays in the field
		// for editing.
		categoryName.setText("");
		fillData();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// id is the row id that the cursor adapter gives for the tapped row. The old name is read
		// before the dialog opens, so the recipes can still be found by it.
		final String oldName = mDbHelper.fetchCategoryName(id);
		final EditText newName = new EditText(this);
		newName.setText(oldName);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Edit Category")
		.setView(newName)
		.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// the recipes of the category follow its new name
				String name = newName.getText().toString();
				// as when adding, unless only the case of the name changes
				if (!name.equalsIgnoreCase(oldName) && alreadyExists(name)) {
					return;
				}
				// The category row is renamed first, then the recipes that carry the old name are
				// moved over to the new one.
				mDbHelper.updateCategory(id, name);
				mDbHelper.updateCategoryNameinRecipes(oldName, name);
				fillData();
			}
		})
		.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDbHelper.deleteCategory(id);
				fillData();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	@Override
	public void onDestroy() {
		// The adapter is closed before super.onDestroy().
		mDbHelper.close();
		super.onDestroy();
	}
}
