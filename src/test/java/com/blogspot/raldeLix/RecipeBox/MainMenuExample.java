/*
 * Prints a text picture of the main menu instead of asserting anything. It builds MainActivity,
 * prints its title as a heading, then walks the content view depth first, printing each TextView's
 * text on a bracketed line.
 */
package com.blogspot.raldeLix.RecipeBox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts RecipeBox's launcher, MainActivity, with Robolectric as the host, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuExample {

	@Test
	public void showMainMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + main.getTitle() + " ==");
		print(main.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Button extends TextView, so buttons print as bracketed labels; views that are neither
		// text nor groups print nothing.
		if (view instanceof TextView) {
			System.out.println("[ " + ((TextView) view).getText() + " ]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
