/*
 * Tests the settings screen. Each spinner saves its choice as a config entry, and the colour and
 * wake choices restart the screen so the saved value shows. A lives count other than the default
 * forces the Blocks image and locks that spinner. The clear, restore and export buttons act only
 * after a confirming dialog.
 */
package com.renretro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Spinner;

import com.renretro.AppTestCase;
import com.renretro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsActivityTest extends AppTestCase {

	@Test
	public void eachSpinnerStoresItsChoiceAndTheScreenShowsIt() {
		SettingsActivity settings = start(SettingsActivity.class);
		// The initial spinner selections made on load start nothing, so they do not count as
		// changes.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("3 (Default)", choice(settings, R.id.chooselives_spinner));
		assertEquals("White", choice(settings, R.id.colours_spinner));

		// Position 3 of the colour list is Grey; the choice restarts the screen and stores the
		// colour's int value as text.
		pick(settings, R.id.colours_spinner, 3);
		settings = follow(settings, SettingsActivity.class);
		assertEquals("Grey", choice(settings, R.id.colours_spinner));
		assertEquals(String.valueOf(Color.GRAY), db().getConfig("colour"));
		// The running app colour changes at once as well as the stored one.
		assertEquals(Color.GRAY, ds().getAppColour());

		pick(settings, R.id.wake_spinner, 2);
		settings = follow(settings, SettingsActivity.class);
		assertEquals("Keep Awake - Stay Bright", choice(settings, R.id.wake_spinner));
		assertEquals("Keep Awake - Stay Bright", db().getConfig("wake"));

		// Unlike colour and wake, an image choice starts nothing, so a fresh start is needed to
		// read it back.
		pick(settings, R.id.lives_spinner, 2);
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("Skulls And Smileys", db().getConfig("livesImage"));
		// Choosing Skulls And Smileys also turns on the lives animation.
		assertTrue(ds().isLivesAnimation());
		settings = start(SettingsActivity.class);
		assertEquals("Skulls And Smileys", choice(settings, R.id.lives_spinner));
	}

	@Test
	public void livesOtherThanTheDefaultForceTheBlocksImage() {
		// Set before starting so the screen opens with an image that the lives choice must
		// override.
		db().setConfig("livesImage", "Skulls");
		SettingsActivity settings = start(SettingsActivity.class);
		// Position 4 of the lives list stores "5".
		pick(settings, R.id.chooselives_spinner, 4);
		assertEquals("Life image is set to Blocks when you don't use the default lives (due to space and laziness).",
				ShadowToast.getTextOfLatestToast());
		assertEquals("5", db().getConfig("chooselives"));
		// The image is forced to Blocks in the same step that saves the count.
		assertEquals("Blocks", db().getConfig("livesImage"));

		settings = follow(settings, SettingsActivity.class);
		assertEquals("5", choice(settings, R.id.chooselives_spinner));
		assertEquals("Blocks", choice(settings, R.id.lives_spinner));
		// The image spinner stays unclickable while the lives count is not the default.
		assertFalse(settings.findViewById(R.id.lives_spinner).isClickable());
		assertEquals(5, ds().getNumberOfLives(settings));
	}

	@Test
	public void clearPlayersRestoreDefaultsAndExportData() {
		group("Club", "Ann", "Bob");
		SettingsActivity settings = start(SettingsActivity.class);
		// Set after start so the restore below has non-default values to reset.
		db().setConfig("chooselives", "7");
		db().setConfig("livesImage", "Skulls");

		click(settings.findViewById(R.id.clear_db_button));
		assertEquals("Clear Players Database", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("The Players Database has been cleared", ShadowToast.getTextOfLatestToast());
		assertNull(stats("Club", "Ann"));

		click(settings.findViewById(R.id.restore_button));
		press(AlertDialog.BUTTON_POSITIVE);
		// Restore writes back the default lives, the Blocks image and the White colour name.
		assertEquals("The default settings have been applied.", ShadowToast.getTextOfLatestToast());
		assertEquals("3 (Default)", db().getConfig("chooselives"));
		assertEquals("Blocks", db().getConfig("livesImage"));
		assertEquals("White", db().getConfig("colourName"));
		// Restore also restarts the screen.
		settings = follow(settings, SettingsActivity.class);

		click(settings.findViewById(R.id.export_db_button));
		assertEquals("Export Data", title(dialog()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Your data has been prepared.", ShadowToast.getTextOfLatestToast());
		// Export writes a killerpool file at the top of external storage and then restarts the
		// screen.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "killerpool").isFile());
		follow(settings, SettingsActivity.class);
	}

	/**
	 * Returns the selected spinner item as its displayed text.
	 */
	private static String choice(SettingsActivity settings, int spinner) {
		return ((Spinner) settings.findViewById(spinner)).getSelectedItem().toString();
	}

	/**
	 * The selection listener runs only after queued work is processed, so idle() must follow
	 * before any result is checked.
	 */
	private static void pick(SettingsActivity settings, int spinner, int position) {
		((Spinner) settings.findViewById(spinner)).setSelection(position);
		idle();
	}
}
