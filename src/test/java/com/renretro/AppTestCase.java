package com.renretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.renretro.common.RenretroConstants;
import com.renretro.common.RenretroDataStore;
import com.renretro.database.DBAdapter;
import com.renretro.obj.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps for the screen tests: a fresh data store, starting screens as the app starts them,
 * and pressing dialog buttons and menu items as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	private static Activity host;

	@Before
	public void freshDataStore() throws Exception {
		Field instance = RenretroDataStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		host = null;
	}

	@After
	public void closeDatabase() throws Exception {
		Field field = RenretroDataStore.class.getDeclaredField("db");
		field.setAccessible(true);
		DBAdapter db = (DBAdapter) field.get(ds());
		if (db != null) {
			db.close();
		}
	}

	protected static RenretroDataStore ds() {
		return RenretroDataStore.getInstance();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the screen that the given one asked for, and checks that it is the expected one. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** A plain screen for calls that take one, made once a test. */
	protected static Activity host() {
		if (host == null) {
			host = Robolectric.buildActivity(Activity.class).create().get();
		}
		return host;
	}

	protected static DBAdapter db() {
		return ds().getDB(host());
	}

	/** Stores a group and makes it the selected group with its players in the game. */
	protected static ArrayList<Player> group(String group, String... players) {
		DBAdapter db = db();
		ArrayList<Player> inGame = new ArrayList<Player>();
		for (int i = 0; i < players.length; i++) {
			db.insertPlayer(players[i], group, RuntimeEnvironment.getApplication());
			inGame.add(new Player(RenretroConstants.PLAYER_ID_BASE + i, players[i], group, ds().getNumberOfLives(null)));
		}
		ds().setSelectedGroup(group);
		ds().setPlayersInGame(inGame);
		return inGame;
	}

	protected static List<String> names(List<Player> players) {
		List<String> names = new ArrayList<String>();
		for (Player player : players) {
			names.add(player.getName());
		}
		return names;
	}

	/** A stored player's games played and won, then card games played and won, as "1 0 2 1". */
	protected static String stats(String group, String player) {
		Cursor c = db().getAllPlayerStats(group);
		try {
			while (c.moveToNext()) {
				if (c.getString(0).equals(player)) {
					return c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5);
				}
			}
			return null;
		} finally {
			c.close();
		}
	}

	/** The mail that the screen handed to a chooser. */
	protected static Intent chosenMail(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	/** Presses a button of the latest dialog: BUTTON_POSITIVE for setButton, NEGATIVE for setButton2, NEUTRAL for setButton3. */
	protected static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Checks the art a view shows, by the drawable it was made from. */
	protected static void assertArt(int drawable, View view) {
		assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the screen's options menu and picks the item with this title. */
	protected static boolean pickMenu(Activity screen, String itemTitle) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (itemTitle.equals(item.getTitle().toString())) {
				boolean handled = screen.onOptionsItemSelected(item);
				idle();
				return handled;
			}
		}
		throw new AssertionError("no menu item " + itemTitle);
	}
}
