/*
 * Base activity that gives game screens shared access to the singleton data store and its
 * database, plus helpers for player lists, statistics, dialogs, ads and layout. Player lists are
 * read from database cursors into Player objects, and each cursor is closed before returning. The
 * statistics list is ordered by total wins. Layout helpers scale positions from a 480x800 design
 * grid to the screen size held in the data store. A one-time help dialog stores its key in a field
 * so that its "Don't show again" button can turn that notification off.
 */
package com.renretro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.widget.RelativeLayout;

import com.renretro.obj.Player;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class RenretroActivity extends Activity implements RenretroConstants {

	private String notifyKey = null;

	/**
	 * Only ends the activity and leaves the database open, unlike closeApp.
	 */
	protected void finished() {
		finish();
	}

	/**
	 * Closes the shared database before finishing, so later database use must reopen it through
	 * the data store.
	 */
	protected void closeApp() {
		getDS().getDB(this).close();
		finish();
	}

	protected RenretroDataStore getDS() {
		return RenretroDataStore.getInstance();
	}

	/**
	 * Builds players from column 0 and column 1 of each row, with IDs counting up from
	 * PLAYER_ID_BASE in cursor order (100, 101, 102...) and the data store's current life count;
	 * an empty group gives an empty list.
	 */
	protected ArrayList<Player> getPlayersInGroup(String group) {
		Cursor c = getDS().getDB(this).getAllPlayersInGroup(group);
		ArrayList<Player> players = new ArrayList<Player>();
		int i = 0;
		if (c.moveToFirst()) {
			do {
				Player player = new Player(PLAYER_ID_BASE + i, c.getString(0),
						c.getString(1),
						getDS().getNumberOfLives(this));
				players.add(player);
				i++;

			} while (c.moveToNext());
		}

		c.deactivate();
		c.close();
		return players;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void notificationDisplay(String title, String content,
			String notificationKey) {
		// The dialog opens only when the database still marks this key as required.
		if (getDS().getDB(this).notificationRequired(notificationKey)) {
			// Kept in a field so the "Don't show again" listener below writes "N" for this key; a
			// later call overwrites it with the newer key.
			notifyKey = notificationKey;
			AlertDialog helpAlert = new AlertDialog.Builder(this).create();
			helpAlert.setTitle(title);
			helpAlert.setMessage(content);
			helpAlert.setButton("OK", new DialogInterface.OnClickListener() {

				// Left empty so the button only closes the dialog.
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			helpAlert.setButton2("Don't show again",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getDS().getDB(RenretroActivity.this).setNotifications(
									notifyKey, "N");
						}
					});

			helpAlert.show();
		}
	}

	/**
	 * Adds a banner only when the data store has ads turned on, pinned to the bottom of the given
	 * layout.
	 */
	protected void setAds(RelativeLayout relativeLayout) {
		if (getDS().isAds()) {
			AdView adView = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			adLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relativeLayout.addView(adView, adLayout);
			adView.loadAd(new AdRequest());
		}
	}

	protected String getLivesImageType() {
		String livesImageType = getDS().getLivesImage();
		
		// A null cached value means the setting has not been loaded in this run, so it is read
		// from the settings table; an empty or missing value is replaced by "Blocks" both in
		// memory and in the database.
		if (livesImageType == null) {
			// was def null so get from db.
			livesImageType = getDS().getDB(this).getConfig(CF_LIVES_IMAGE_KEY);
			if (livesImageType == null || livesImageType.length()<=0) {
				// set to default.
				getDS().setLivesImage("Blocks");
				getDS().getDB(this).setInitialConfig(CF_LIVES_IMAGE_KEY, "Blocks");
				livesImageType = getDS().getLivesImage();
				if (getLivesImageType().equals("Skulls And Smileys")) {
					// set animation.
					getDS().setLivesAnimation(true);
				}
			}
		}
		return livesImageType;
	}
	
	/**
	 * Pads with spaces on the left; for example leftPad(7, 3) gives "  7".
	 */
	public static String leftPad(String str, int size) {
	    return leftPad(str, size, ' ');
	}

	public static String leftPad(int intval, int size) {
	    String toPad = Integer.toString(intval);
		return leftPad(toPad, size);
	}

	public static String leftPad(String str, int size, char padChar) {
	    if (str == null) {
	        return null;
	    }
	    int pads = size - str.length();
	    if (pads <= 0) {
	        return str; // returns original String when possible
	    }
	    // Above this count the work goes to the String overload, which builds the padding with its
	    // own loop.
	    if (pads > 8129) {
	        return leftPad(str, size, String.valueOf(padChar));
	    }
	    return padding(pads, padChar).concat(str);
	}

	/**
	 * Repeats padStr as many times as it fits and cuts the last copy short: leftPad("ab", 7,
	 * "xyz") needs 5 characters, which gives "xyzxyab", and leftPad("ab", 4, "xyz") gives "xyab".
	 * An empty or null pad string counts as a space.
	 */
	public static String leftPad(String str, int size, String padStr) {
	    if (str == null) {
	        return null;
	    }
	    if (isEmpty(padStr)) {
	        padStr = " ";
	    }
	    int padLen = padStr.length();
	    int strLen = str.length();
	    int pads = size - strLen;
	    if (pads <= 0) {
	        return str; // returns original String when possible
	    }
	    if (padLen == 1 && pads <= 8129) {
	        return leftPad(str, size, padStr.charAt(0));
	    }

	    if (pads == padLen) {
	        return padStr.concat(str);
	    } else if (pads < padLen) {
	        return padStr.substring(0, pads).concat(str);
	    } else {
	        char[] padding = new char[pads];
	        char[] padChars = padStr.toCharArray();
	        for (int i = 0; i < pads; i++) {
	            padding[i] = padChars[i % padLen];
	        }
	        return new String(padding).concat(str);
	    }
	}

	private static String padding(int repeat, char padChar) throws IndexOutOfBoundsException {
	    if (repeat < 0) {
	        throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + repeat);
	    }
	    final char[] buf = new char[repeat];
	    for (int i = 0; i < buf.length; i++) {
	        buf[i] = padChar;
	    }
	    return new String(buf);
	}

	public static boolean isEmpty(String str) {
	    return str == null || str.length() == 0;
	}

	/**
	 * Reads each player's win and play counts for the selected group, then orders the list by
	 * total wins; lists of zero or one player are returned as they are.
	 */
	public ArrayList<Player> getPlayerStatsSorted() {
		Cursor c = getDS().getDB(this).getAllPlayerStats(getDS().getSelectedGroup());
		ArrayList<Player> players = new ArrayList<Player>();
		
		if (c.moveToFirst()) {
			do {
				Player player = new Player(0, c.getString(0),
						c.getString(1),
						c.getInt(2),
						c.getInt(3),
						c.getInt(4),
						c.getInt(5));
				players.add(player);
			} while (c.moveToNext());
		}

		c.deactivate();
		c.close();
		ArrayList<Player> sortedPlayers;
		if (players.size()>1) {
			sortedPlayers = sortPlayers(players);
		} else {
			sortedPlayers = players;
		}
		return sortedPlayers;
	}
	
	/**
	 * Selection sort that empties the list passed in: on each pass the player with the highest
	 * standard plus card wins is moved out, and the earlier player wins a tie. Wins of 2, 5, 5
	 * come out as 5 (the first one), 5, 2. When one player is left it is appended and the loop
	 * stops, so the list must hold at least two players.
	 */
	private ArrayList<Player> sortPlayers(ArrayList<Player> players) {
		ArrayList<Player> sortedPlayers = new ArrayList<Player>();
		boolean done = false;
		
		do {
			Player topPlayer = null;
			int topPlayerInt = 0;
			
			for (int i = 0; i < players.size(); i++) {
				if (topPlayer == null) {
					topPlayer = players.get(i);
					topPlayerInt = i;
					i++;
				}
				
				Player secondPlayer = players.get(i);
				// compare the two list items.
				if (topPlayer.getStandardWon() + topPlayer.getCardWon() <= secondPlayer.getStandardWon() + secondPlayer.getCardWon()) {
					if (topPlayer.getStandardWon() + topPlayer.getCardWon() < secondPlayer.getStandardWon() + secondPlayer.getCardWon()) {
					topPlayer = secondPlayer;
					topPlayerInt = i;
					}
				}
			}
			sortedPlayers.add(topPlayer);
			players.remove(topPlayerInt);
			if (players.size() == 1) {
				sortedPlayers.add(players.get(0));
				done = true;
			}
		} while (!done);
		
		return sortedPlayers;
		
	}
	
	/**
	 * Cuts the value to one decimal place instead of rounding: 1 won of 3 played gives 33.333...
	 * and returns "33.3". Zero games played gives "0.0" and avoids dividing by zero.
	 */
	protected String getPercentage(int gamesPlayed,int gamesWon) {
		String perStr;
		if (gamesPlayed == 0) {
			perStr = "0.0"; 
		} else {
			double won = gamesWon;
			double played = gamesPlayed;
			double totPec = ((won / played) * 100);
			perStr = String.valueOf(totPec);
			int decimalPlace = perStr.indexOf(".");
			if (perStr.length() > decimalPlace + 2)  perStr = perStr.substring(0, decimalPlace + 2);
		}
		return perStr;
	}
	
	/**
	 * Scales an x value from a 480-pixel-wide design, so on a 720-pixel screen the scale is 1.5
	 * and 100 becomes 150; the cast drops any fraction.
	 */
	public int getWidthBasedOnScreenSize(int position) {
		// get screen width.
		double scale = getDS().getScreenWidth()/480.0;
		return (int) (scale * position);
	}
	
	public int getHeightBasedOnScreenSize(int position) {
		// get screen height.
		return (int) ((getDS().getScreenHeight()/800.0) * position);
	}
	
	/**
	 * Arguments come in top, right, bottom, left order, but setMargins takes left, top, right,
	 * bottom; side margins are scaled by width and top and bottom margins by height.
	 */
	public RelativeLayout.LayoutParams resize(RelativeLayout.LayoutParams params, int top, int right, int bottom, int left) {
		params.setMargins(this.getWidthBasedOnScreenSize(left), this.getHeightBasedOnScreenSize(top), this.getWidthBasedOnScreenSize(right), this.getHeightBasedOnScreenSize(bottom));
		return params;
	}
}
