/*
 * Shows a browsable list of folders and filtered files, starting at a path given in the intent. In
 * load mode, it copies a tapped file over the app's database. onCreate reads FORMAT_FILTER, Mode
 * and START_PATH from the extras. openFolder refills the file list and the adapter's names
 * together, so one list position indexes both. Tapping a folder reopens the list there, and
 * tapping a file in load mode calls restoreDatabase.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileDialog extends ListActivity {
	/*
	 * File picker started by Settings: lists the folders and the files that end in
	 * one of FORMAT_FILTER's endings, opens a folder on tap, and in Mode "load"
	 * restores the picked file over the database
	 */

	String[] formatFilter;
	String mode;
	/**
	 * Holds the File behind each visible row, in the same order as the adapter's names, because
	 * onListItemClick looks a row up by its position here.
	 */
	List<File> files = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		formatFilter = extras.getStringArray("FORMAT_FILTER");
		mode = extras.getString("Mode");
		openFolder(new File(extras.getString("START_PATH")));
	}

	private void openFolder(File folder) {
		setTitle(folder.getPath());
		files.clear();
		List<String> names = new ArrayList<String>();
		// listFiles gives null when the path can't be read or isn't a folder, and the list then
		// shows empty.
		File[] contents = folder.listFiles();
		if (contents != null) {
			// Files sort by path name, so folders and files are mixed alphabetically.
			Arrays.sort(contents);
			for (File file : contents) {
				if (file.isDirectory() || matchesFilter(file.getName())) {
					files.add(file);
					// Folders get a trailing slash to tell them apart from files.
					names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private boolean matchesFilter(String name) {
		for (String ending : formatFilter) {
			// A dot is put before the ending, so "db" accepts "recipes.db" but not "recipesdb".
			// The match is case-sensitive.
			if (name.endsWith("." + ending)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		File file = files.get(position);
		if (file.isDirectory()) {
			openFolder(file);
		} else if ("load".equals(mode)) {
			restoreDatabase(file);
		}
	}

	// copies the backup over the database file, as Settings.restoreDatabase does
	private void restoreDatabase(File backup) {
		// Opening the output stream empties the database file before the copy starts. The try
		// block closes both channels on success and on error.
		try (FileChannel src = new FileInputStream(backup).getChannel();
				FileChannel dst = new FileOutputStream(getDatabasePath(RecipeDbAdapter.DATABASE_NAME)).getChannel()) {
			// Copies all of the backup's bytes, starting at position 0 of the database file.
			dst.transferFrom(src, 0, src.size());
			Toast.makeText(this, getString(R.string.restore_complete), Toast.LENGTH_SHORT).show();
			// The activity closes only on success. On error it stays open, so another file can be
			// picked.
			finish();
		} catch (IOException e) {
			Log.e("Restore", "Error restoring " + backup, e);
			Toast.makeText(this, "Error accessing Backup", Toast.LENGTH_SHORT).show();
		}
	}
}
