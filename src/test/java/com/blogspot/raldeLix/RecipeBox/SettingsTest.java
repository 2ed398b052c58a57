/*
 * Tests the Settings screen's default-view buttons and its database backup and restore. Backup and
 * restore copy the "data" database file to and from RecipeBoxBackup on /sdcard, or the app's
 * external files folder when that fails. Tests compare file bytes with Files.readAllBytes and
 * check recipe rows before and after a restore. removeBackup deletes what a backup left behind so
 * tests do not see each other's files.
 */
package com.blogspot.raldeLix.RecipeBox;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends Screens {

	static final File BACKUP_FOLDER = new File("/sdcard/RecipeBoxBackup");
	/**
	 * Read once when the class loads, so removeBackup removes /sdcard only if it was absent before
	 * any test ran.
	 */
	static final boolean SDCARD_WAS_THERE = BACKUP_FOLDER.getParentFile().exists();

	@After
	public void removeBackup() {
		// The file goes first because File.delete removes only empty folders.
		new File(BACKUP_FOLDER, "data.RecipeBox").delete();
		BACKUP_FOLDER.delete();
		if (!SDCARD_WAS_THERE) {
			BACKUP_FOLDER.getParentFile().delete();
		}
	}

	static File database() {
		// getDatabasePath("data") is the database file that backup and restore are expected to
		// copy.
		return RuntimeEnvironment.getApplication().getDatabasePath("data");
	}

	@Test
	public void restoreWithoutABackupPicksOneInFileDialog() throws Exception {
		addRecipe("Rye", "Bread", "rye");
		// kept sits one level below a fresh temp folder, so the file dialog can start at that
		// folder and has to step into "old".
		File kept = new File(Files.createTempDirectory("kept").toFile(), "old");
		assertTrue(kept.mkdirs());
		// This copy holds only Rye; adding Soda bread afterwards makes a restore of it visible.
		Files.copy(database().toPath(), new File(kept, "mine.RecipeBox").toPath());
		assertTrue(new File(kept, "notes.txt").createNewFile());
		addRecipe("Soda bread", "Bread", "soda");

		Settings settings = start(Settings.class);
		click(settings, R.id.restoreDatabase);
		// With no backup in BACKUP_FOLDER, answering yes is expected to open FileDialog in "load"
		// mode.
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		Intent pick = started(settings, FileDialog.class);
		assertEquals("load", pick.getStringExtra("Mode"));
		FileDialog dialog = start(FileDialog.class, pick.putExtra("START_PATH", kept.getParent()));
		// notes.txt is not listed, so the dialog shows only folders, marked with "/", and
		// ".RecipeBox" files.
		assertEquals(Arrays.asList("old/"), rows(dialog));
		tapRow(dialog, "old/");
		assertEquals(Arrays.asList("mine.RecipeBox"), rows(dialog));
		tapRow(dialog, "mine.RecipeBox");
		assertEquals(settings.getString(R.string.restore_complete), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());
		// Choosing the file restores it and closes the dialog, so a fresh list shows Rye alone.
		assertEquals(Arrays.asList("Rye"), rows(start(RecipeList.class)));
	}

	@Test
	public void defaultViewButtonsStoreTheViewAndSaySo() {
		Settings settings = start(Settings.class);
		click(settings, R.id.sortCategory);
		assertEquals("Category", viewPref());
		assertEquals(settings.getString(R.string.defaultNewCat), ShadowToast.getTextOfLatestToast());
		click(settings, R.id.sortTitle);
		assertEquals("Title", viewPref());
		assertEquals(settings.getString(R.string.defaultNewTitle), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupCopiesTheDatabaseToTheSdCard() throws Exception {
		addRecipe("Rye", "Bread", "rye");
		Settings settings = start(Settings.class);
		click(settings, R.id.backupDatabase);
		assertEquals(settings.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(database().toPath()),
				Files.readAllBytes(new File(BACKUP_FOLDER, "data.RecipeBox").toPath()));
	}

	@Test
	public void backupGoesToTheAppsOwnFolderWhereTheSdCardCannotBeWritten() throws Exception {
		// A folder at the backup file's path makes that write fail, so backup is expected to fall
		// back to a file named "data" in the app's external files folder.
		assertTrue(new File(BACKUP_FOLDER, "data.RecipeBox").mkdirs()); // a folder where the file should go
		addRecipe("Rye", "Bread", "rye");
		Settings settings = start(Settings.class);
		click(settings, R.id.backupDatabase);
		assertEquals(settings.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());
		File own = new File(settings.getExternalFilesDir(null), "data");
		assertArrayEquals(Files.readAllBytes(database().toPath()), Files.readAllBytes(own.toPath()));

		// Replacing the fallback file with a folder makes both targets fail, which must give the
		// error toast.
		assertTrue(own.delete() && own.mkdir()); // nor the app's own folder
		click(start(Settings.class), R.id.backupDatabase);
		assertEquals("Error Backing Up", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreAfterYesBringsTheBackupBack() {
		long rye = addRecipe("Rye", "Bread", "rye");
		Settings settings = start(Settings.class);
		// The backup holds only Rye.
		click(settings, R.id.backupDatabase);
		addRecipe("Soda bread", "Bread", "soda");

		click(settings, R.id.restoreDatabase);
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		// A freshly started list queries the current database, so it shows both recipes after the
		// "no" answer.
		assertEquals(Arrays.asList("Rye", "Soda bread"), rows(start(RecipeList.class)));
		click(settings, R.id.restoreDatabase);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(settings.getString(R.string.restore_complete), ShadowToast.getTextOfLatestToast());
		// The restored file replaces the current database, so Soda bread is gone.
		assertEquals(Arrays.asList("Rye"), rows(start(RecipeList.class)));
	}
}
