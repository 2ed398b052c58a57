/*
 * Main menu: onCreate shows the main layout and, through setButton, wires each of the five buttons
 * to start its own activity.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {
	/*
	 * Main menu of RecipeBox, one button for each screen
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setButton(R.id.browseButton, RecipeList.class);
		setButton(R.id.newButton, RecipeEdit.class);
		setButton(R.id.searchButton, SearchOptions.class);
		setButton(R.id.settingsButton, Settings.class);
		setButton(R.id.extrasButton, Extras.class);
	}

	// the button opens the given activity
	private void setButton(int buttonId, final Class<?> activity) {
		// Each button gets its own listener, which captures the final class argument and starts
		// that activity on every tap.
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, activity));
			}
		});
	}
}
