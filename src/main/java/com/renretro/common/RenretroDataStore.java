package com.renretro.common;

import android.app.Activity;

import com.renretro.database.DBAdapter;
import com.renretro.obj.Player;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Process-wide holder of game state and cached settings, obtained through getInstance. Settings
 * reads and writes go through the adapter returned by getDB.
 */
public class RenretroDataStore implements RenretroConstants {
	private String selectedGroup;
	private static RenretroDataStore instance;
	private DBAdapter db;
	private ArrayList<Player> playersInGame;
	private String displayLogo;
	private int appColour = -1;
	private String livesImage;
	private boolean livesAnimation;
	private int numberOfLives = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	public boolean resize = false;
	private boolean ads = true;
	
	
	public boolean isResize() {
		return resize;
	}
	
	/**
	 * Method returns the number of lives that the user has set in the database for all games created.
	 * If no valid value exists in the database the default of 3 lives is provided
	 * and written to the database.
	 * @param ctx the calling activity
	 * @return the number of lives
	 */
	public int getNumberOfLives(Activity ctx){
		// A missing settings row comes back as an empty string. That string fails the parse below,
		// so the stored value is reset to the default.
		String configValue = getDB(ctx).getConfig(CF_CHOOSELIVES_KEY);
		
		if (configValue==null){
			configValue = CHOOSELIVES_DEFAULT;
			getDB(ctx).setConfig(CF_CHOOSELIVES_KEY,CHOOSELIVES_DEFAULT);
		}
		
		// CHOOSELIVES_DEFAULT is the stored form of the default and is not numeric, so it must be
		// matched before parseInt.
		if (configValue.equals(CHOOSELIVES_DEFAULT)){
			numberOfLives = 3;
		}else{
			try{
				numberOfLives = Integer.parseInt(configValue);
			} catch (Exception e){
				//Bad data in the database, reset the stored value to the default.
				getDB(ctx).setConfig(CF_CHOOSELIVES_KEY,CHOOSELIVES_DEFAULT);
				numberOfLives = 3;
			}
		}
		return numberOfLives;
	}
	
	public void setNumberOfLives(Activity ctx,int nolInt){
		numberOfLives = nolInt;
		getDB(ctx).setConfig(CF_CHOOSELIVES_KEY,String.valueOf(nolInt));
	}
	
	public boolean isAds() {
		return ads;
	}

	/**
	 * The next getDB call builds a new adapter.
	 */
	public void reset() {
		selectedGroup = null;
		playersInGame = null;
		db = null;
	}

	public void setAds(boolean ads) {
		this.ads = ads;
	}

	public static RenretroDataStore getInstance() {
		if (instance == null) {
			instance = new RenretroDataStore();
		}
		return instance;
	}
	
	public String getSelectedGroup() {
		return selectedGroup;
	}
	
	public void setSelectedGroup(String selectedGroup) {
		this.selectedGroup = selectedGroup;
	}
	
	/**
	 * The adapter is created once, with the first caller's Activity as its context. It is reopened
	 * on every call.
	 */
	public DBAdapter getDB(Activity ctx) {
		if (db==null){
			db = new DBAdapter(ctx);
		}
		db.open();
		return db;
	}
	
	public ArrayList<Player> getPlayersInGame() {
		return playersInGame;
	}
	
	public void setPlayersInGame(ArrayList<Player> playersInGame) {
		this.playersInGame = playersInGame;
	}
	
	/**
	 * Method will remove a player from the current game
	 * @param name the player's name
	 */
	public void removePlayerFromPlayerInGame(String name) {
		for (int i=0;i < getPlayersInGame().size();i++) {
			if (name.equals(getPlayersInGame().get(i).getName())){
				getPlayersInGame().remove(i);
			}
		}
	}
	
	/**
	 * Method will add a player to the current game
	 * @param player the player to add
	 */
	public void addPlayerToPlayerInGame(Player player) {
		getPlayersInGame().add(player);
	}
	
	public void shufflePlayersInGame(){
		Collections.shuffle(playersInGame);
	}
	
	/**
	 * Controls display of the logo on the header bar
	 * @return boolean
	 */
	public boolean displayLogo(Activity ctx){
		// Once a non-null value is read, it is kept for the life of the instance. Only "Y" shows
		// the logo.
		if (displayLogo==null){
			displayLogo = getDB(ctx).getConfig(CF_SHOW_LOGO_KEY);	
		}
		if (displayLogo!=null && displayLogo.equals("Y")){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Holds -1 until getAppColour(Activity) or setAppColour has run.
	 */
	public int getAppColour() {
		return appColour;
	}
	
	public int getAppColour(Activity ctx) {
		int colour = -1;
		String appColourTemp = getDB(ctx).getConfig(CF_COLOUR_KEY);
		// An empty value means there is no colour row. The -1 and "White" rows are then inserted,
		// and -1 is returned.
		if (appColourTemp.length() > 0){
			appColour = Integer.parseInt(appColourTemp);
			colour = appColour;
		}else{
			getDB(ctx).setInitialConfig(CF_COLOUR_KEY, String.valueOf(-1));
			getDB(ctx).setInitialConfig(CF_COLOUR_NAME_KEY, "White");
		}
			
		return colour;
	}
	
	public void setAppColour(Activity ctx,int appColour,String colourName) {
		this.appColour = appColour;
		getDB(ctx).setConfig(CF_COLOUR_KEY, String.valueOf(appColour));
		getDB(ctx).setConfig(CF_COLOUR_NAME_KEY, colourName);

	}

	public String getLivesImage() {
		return livesImage;
	}

	public void setLivesImage(String livesImage) {
		this.livesImage = livesImage;
	}

	public boolean isLivesAnimation() {
		return livesAnimation;
	}

	public void setLivesAnimation(boolean livesAnimation) {
		this.livesAnimation = livesAnimation;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
		// Any width other than 480, or height other than 800, sets resize. Nothing in this class
		// clears it again.
		if (screenWidth != 480){
			resize = true;
		}
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
		if (screenHeight != 800){
			resize = true;
		}
	}
	
	
	
}
