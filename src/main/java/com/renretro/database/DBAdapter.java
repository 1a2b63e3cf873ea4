package com.renretro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.renretro.common.RenretroConstants;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Wraps the "killerpool" SQLite database with the players, settings, email and notifications
 * tables. Call open() before any other method, since db is only assigned there.
 */
public class DBAdapter implements RenretroConstants {
	
	/**
	 * Values must not contain this separator, because restoreFromCSV splits each line on it.
	 */
	private String SEPERATOR = ",";
	/**
	 * The cmd to create the players table
	 */
	private static final String DATABASE_PLAYERS_CREATE =
		    "create table players (_id integer primary key autoincrement, "
		    + "player text not null, group_id text not null, games_played int not null, games_won int not null, card_games_played int not null, card_games_won int not null);";
	
	/**
	 * The cmd to create the settings / preferences table
	 */
	private static final String DATABASE_SETTINGS_TABLE_CREATE =
	    "create table settings (_id integer primary key autoincrement, "
	    + "config_key text not null,"
	    + " config_value text);";
	
	/**
	 * The cmd to create the email table
	 */
	private static final String DATABASE_EMAIL_TABLE_CREATE =
	    "create table email (group_id text primary key, "
	    + "email_addresses text not null);";
	
	/**
	 * The cmd to create the notifications table
	 */
	private static final String DATABASE_NOTIFICATION_TABLE_CREATE =
	    "create table notifications (notification_id text primary key, "
	    + "display_value text);";
	
    private final Context context;
    
    /**
     * Inner helper class to handle the db
     */
    private DatabaseHelper DBHelper;
    /**
     * Handle to the renretro db
     */
    private SQLiteDatabase db;
    
    /**
     * @param ctx - the context
     */
    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    
    
    public void exportToSDCard(){
    	SQLiteDatabase.openDatabase("/sdcard/com.renretro/database" + "/" + "killerpool", null, SQLiteDatabase.OPEN_READONLY);
    }
    
    /**
     * Method will open the database for connection.
     * @return DBAdapter
     * @exception SQLException if the database could be neither opened or created
     */
    public DBAdapter open() throws SQLException {
        
        // On first use, DatabaseHelper creates the file, or upgrades it if the version changed.
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    
    /**
     * Method to close the renretro database connection.
     */
    public void close() 
    {
        // db keeps the closed handle until open() is called again.
        DBHelper.close();
    }
    
    /**
     * Insert the passed player into the players table
     * @param player
     * @return the row ID of the new player, -1 on error
     */
    public long insertPlayer(String player,String group,Context ctx) 
    {
    	// -1 matches the failure value of SQLiteDatabase.insert. Callers get the same result
    	// whether the insert fails or an exception is caught and shown as a toast.
    	long resp = -1;
    	try {
	        ContentValues initialValues = new ContentValues();
            initialValues.put("player", player);
            initialValues.put("group_id", group);
            // The four counter columns are not null, so every new player starts them at zero.
            initialValues.put("games_played", 0);
            initialValues.put("games_won", 0);
            initialValues.put("card_games_played", 0);
            initialValues.put("card_games_won", 0);
            resp = db.insert("players", null, initialValues);
    	}catch (Exception ex){
    		CharSequence message = "Exception in DBAdapter <"+ ex.getMessage() + ">";
    	    Toast.makeText(ctx,message, Toast.LENGTH_LONG).show();
    	}
    	return resp;
        
    }
    
  
    
    public long insertEmails(String groupName,String emailAddresses) 
    {
    	ContentValues initialValues = new ContentValues();
            initialValues.put("group_id", groupName);
            initialValues.put("email_addresses", emailAddresses);
            return db.insert("email", null, initialValues);
       
    }
    
    /**
     * Method will delete the email rows that match the group 
     * @param group - the user selected group
     * @return true if any rows were deleted
     */
    public boolean deleteEmails(String group) {
    	// In this and the other queries, String.valueOf turns a null argument into the text
    	// "null", so no bind argument is ever null.
    	return db.delete("email","group_id" + "=?", new String[] { String.valueOf(group) }) > 0;
    }
    
    /**
     * Remove a player from the db
     * @param rowId the _id of the player to be removed
     * @return true if deleted, false otherwise
     */
    public boolean deletePlayer(long rowId) {
 
        return db.delete("players","_id" + "=" + rowId, null) > 0;
    }
    
    /**
     * Remove a player from the db
     * @param player the player name to be removed
     * @return true if deleted, false otherwise
     */
    public boolean deletePlayer(String player,String group) {
 
        // Both name and group must match, because the same name can exist in several groups.
        return db.delete("players","player" + "=? AND group_id=?", new String[] { String.valueOf(player), String.valueOf(group) }) > 0;
    }
    
    /**
     * Remove all rows that refer to the input group
     * @return if true, group was deleted
     */
    public boolean deleteGroup(String group) {
 
        // A group exists only as the group_id of its player rows, so removing those rows removes
        // the group.
        return db.delete("players","group_id" + "=?", new String[] { String.valueOf(group) }) > 0;
    }

    /**
     * Method will delete the players table
     */
    public void deletePlayersTable() {
    	db.execSQL("DROP TABLE IF EXISTS players");
    	db.execSQL(DATABASE_PLAYERS_CREATE);
    }
    
    /**
     * Method will delete the email table
     */
    public void deleteEmailTable() {
    	db.execSQL("DROP TABLE IF EXISTS email");
    	db.execSQL(DATABASE_EMAIL_TABLE_CREATE);
    }
    
    /**
     * Method will restore the app settings to their defaults.
     */
    public void restoreDefaults() {
    	// Only settings and notifications are rebuilt; players and email are kept. The default
    	// rows repeat DatabaseHelper.setDefaultSettings, so keep both lists in step.
    	db.execSQL("DROP TABLE IF EXISTS settings");
    	db.execSQL("DROP TABLE IF EXISTS notifications");
    	db.execSQL(DATABASE_SETTINGS_TABLE_CREATE);
    	ContentValues initialValues = new ContentValues();
    	
        // The same ContentValues is reused. Each pair of puts overwrites both columns, so every
        // insert holds one complete row.
        initialValues.put("config_key", "game_type");
        initialValues.put("config_value", "standard_open");
        db.insert("settings", null, initialValues);
        
        initialValues.put("config_key", "show_header");
        initialValues.put("config_value", "Y");
        db.insert("settings", null, initialValues);
        
        initialValues.put("config_key", "colour");
        initialValues.put("config_value", String.valueOf(-1));
        db.insert("settings", null, initialValues);
        
        initialValues.put("config_key", "colourName");
        initialValues.put("config_value", "White");
        db.insert("settings", null, initialValues);
        
        initialValues.put("config_key", "livesImage");
        initialValues.put("config_value", "Blocks");
        db.insert("settings", null, initialValues);

        initialValues.put("config_key", "chooselives");
        initialValues.put("config_value", "3 (Default)");
        db.insert("settings", null, initialValues);

        
        db.execSQL(DATABASE_NOTIFICATION_TABLE_CREATE);
        setNotification(db,"cards_killer","Y");
        setNotification(db,"first_time","Y");
        setNotification(db,"standard_killer","Y");
    }
    
    /**
     * Return a cursor over all the players associated with the selected group name
     * @param groupName the group name
     * @return Cursor over the players of the group
     */
    public Cursor getAllPlayersInGroup(String groupName) {

        return db.rawQuery("SELECT player,group_id FROM players WHERE group_id=?",new String[] { String.valueOf(groupName) });
    }
    
    /**
     * Return a String containing the email addresses of the passed in group
     * @param groupName the group name
     * @return String with the email addresses
     */
    public String getEmailAddresses(String groupName) {
    	
          // Returns "" when the group has no email row.
          String emails = "";
    	  try{
	    	  Cursor mCursor = db.rawQuery("SELECT email_addresses FROM email WHERE group_id=?",new String[] { String.valueOf(groupName) }); 
	    	  
	            if (mCursor.moveToFirst()){
	            	
	            	emails = mCursor.getString(0);
	            	mCursor.deactivate();
	            	mCursor.close();
	            }else{
	            	mCursor.deactivate();
	            	mCursor.close();
	            }
	            
    	  }catch (SQLiteException sqle){
    		  // Matches SQLite's "no such table" error and creates the email table, still
    		  // returning "". Any other SQLite error also returns "".
    		  if (sqle.getMessage().contains("no such")){
    			  db.execSQL(DATABASE_EMAIL_TABLE_CREATE);
    		  }
    	  }
    	 return emails;
    }
    
    /**
     * Update the player details
     * @param rowId
     * @param player
     * @param group
     * @return true if the player was successfully updated, false otherwise
     */
    public boolean updatePlayer(long rowId, String player,String group) {
    	ContentValues args = new ContentValues();
        args.put("player", player);
        args.put("group_id", group);
        
        // Returns false when no row has this _id.
        return db.update("players", args, "_id" + "=" + rowId, null) > 0;
    }
    
    /**
     * Update the players email addresses
     * @param group_id
     * @param email
     * @return true if the emails were successfully updated, false otherwise
     */
    public boolean updatePlayerEmails(String group_id, String email) {
    	ContentValues args = new ContentValues();
        args.put("email_addresses", email);
        
        return db.update("email", args, "group_id" + "=?", new String[] { String.valueOf(group_id) }) > 0;
    }
    
    /**
     * Method will update the players stats for games played / won.
     * @param player
     * @param group
     */
    public void updatePlayerStats(String player,String group,boolean winner){
        // Read, then write back. For example, 4 played and 1 won becomes 5 and 2 for a winner, or
        // 5 and 1 otherwise. With no matching row, zeros are written and the update changes
        // nothing.
        Cursor cursor = db.rawQuery("SELECT games_played,games_won FROM players WHERE group_id=? AND player=?",new String[] { String.valueOf(group), String.valueOf(player) }); 
        int gamesPlayed = 0;
        int gamesWon = 0;
        if (cursor.moveToFirst()){
        	gamesPlayed = cursor.getInt(0);
        	gamesPlayed++;
        	gamesWon = cursor.getInt(1);
        	if(winner){
        		++gamesWon;
        	}
            
        }
        cursor.close();
        cursor.deactivate();
        ContentValues players = new ContentValues();
        players.put("games_played", gamesPlayed);
        players.put("games_won", gamesWon);
        db.update("players", players, "group_id=? AND player=?", new String[] { String.valueOf(group), String.valueOf(player) });
    }
   
    
    public Cursor getPlayerStats(String group) {
    	
    	 return db.rawQuery("SELECT player,group_id,games_played,games_won FROM players WHERE group_id=?",new String[] { String.valueOf(group) });
    	
    }
    
    
    /**
     * Method will update the players stats for card games played / won.
     * @param player
     * @param group
     */
    public void updateCardPlayerStats(String player,String group,boolean winner){
        // Same read-then-write as updatePlayerStats, applied to the card columns.
        Cursor cursor = db.rawQuery("SELECT card_games_played,card_games_won FROM players WHERE group_id=? AND player=?",new String[] { String.valueOf(group), String.valueOf(player) }); 
        int gamesPlayed = 0;
        int gamesWon = 0;
        if (cursor.moveToFirst()){
        	gamesPlayed = cursor.getInt(0);
        	gamesPlayed++;
        	gamesWon = cursor.getInt(1);
        	if(winner){
        		++gamesWon;
        	}
            
        }
        cursor.close();
        ContentValues players = new ContentValues();
        players.put("card_games_played", gamesPlayed);
        players.put("card_games_won", gamesWon);
        db.update("players", players, "group_id=? AND player=?", new String[] { String.valueOf(group), String.valueOf(player) });
    }
   
    
    public Cursor getCardPlayerStats(String group) {
    	
    	 return db.rawQuery("SELECT player,group_id,card_games_played,card_games_won FROM players WHERE group_id=?",new String[] { String.valueOf(group) });
    	
    }

    public Cursor getAllPlayerStats(String group) {
    	
   	 return db.rawQuery("SELECT player,group_id,games_played,games_won,card_games_played,card_games_won FROM players WHERE group_id=?",new String[] { String.valueOf(group) });
   	
   }
    
    /**
     * Method will return the config value for the passed key
     * @param configKey the key to search on
     * @return String value, empty if none is found
     */
    public String getConfig(String configKey){
        // Returns "" when no row has the key. A row whose config_value is NULL returns null.
        Cursor cursor = db.rawQuery("SELECT config_value FROM settings WHERE config_key = ?",new String[] { String.valueOf(configKey) });        
        String value = "";
        if (cursor.moveToFirst()){
        	value = cursor.getString(0);
        	cursor.deactivate();
        	cursor.close();
        }else{
        	cursor.deactivate();
        	cursor.close();
        }
        
        return value;
    }
    
    /**
     * Method will update the config value for the passed key
     * @param configKey the key to update
     * @param configValue the value to set
     */
    public void setConfig(String configKey,String configValue){
        
        ContentValues config = new ContentValues();
        config.put("config_value", configValue);
        // Only updates existing rows. A key with no row stays absent; setInitialConfig adds one.
        db.update("settings", config, "config_key = ?", new String[] { String.valueOf(configKey) });
    }
    
    /**
     * Method will insert the config value for the passed key 
     * @param configKey the key to insert
     * @param configValue the value to set
     */
    public void setInitialConfig(String configKey,String configValue) 
    {
    	
	        ContentValues initialValues = new ContentValues();
            initialValues.put("config_key", configKey);
            initialValues.put("config_value", configValue);
            // Inserts unconditionally. config_key has no unique constraint, so repeating a key
            // leaves duplicate rows, and getConfig reads whichever row the query yields first.
            db.insert("settings", null, initialValues);
       
    }
    
    /**
     * Method will return all the distinct group names for display to the user. The cursor returns the group names only
     * @return Cursor
     */
    public Cursor getExistingGroups() {

        // Group names come only from player rows, so a group with no players is not listed.
        return db.rawQuery("SELECT DISTINCT group_id FROM players",null);
    }
    
    /**
     * Method will update the display value of the passed in notification key
     * @param notificationKey the notification key to update
     * @param display
     */
    public void setNotifications(String notificationKey,String display){
    	ContentValues initialValues = new ContentValues();
        initialValues.put("display_value", display);
        db.update("notifications", initialValues, "notification_id=?", new String[] { String.valueOf(notificationKey) });
    }
    
    /**
     * Method will insert the passed in notification key with its display value
     * @param db the database
     * @param notificationKey the key to set in the db
     * @param display
     */
    private void setNotification(SQLiteDatabase db,String notificationKey,String display){
    	ContentValues initialValues = new ContentValues();
        initialValues.put("notification_id", notificationKey);
        initialValues.put("display_value", display);
        // notification_id is the primary key. Inserting an existing key makes insert return -1
        // instead of adding a row.
        db.insert("notifications", null, initialValues);
    }
    
    /**
     * Method will test whether a notification is required and will return true or false
     * @param notificationKey the key to look for
     * @return boolean true if required, false otherwise
     */
    public boolean notificationRequired(String notificationKey){
        Cursor cursor = db.rawQuery("SELECT display_value FROM notifications WHERE notification_id=?",new String[] { String.valueOf(notificationKey) });  
        // A key with no row counts as required: a "Y" row is inserted and true is returned. A
        // stored value other than "Y" (any case) returns false.
        boolean displayNote = true;
        if (cursor.moveToFirst()){
        	String showNote = cursor.getString(0); 
        	if (showNote.equalsIgnoreCase("Y")){
        		cursor.close();
        		cursor.deactivate();
        	}else{
        		cursor.close();
        		cursor.deactivate();
        		displayNote = false;
        	}
        }else{
        	this.setNotification(db, notificationKey, "Y");
        	cursor.close();
    		cursor.deactivate();
        }
        
        return displayNote;
    }
    
    /**
     * Method will recreate and populate the table <param dbTable> from the passed in csv data
     * @param csvFile
     * @throws IOException 
     */
	public void restoreFromCSV(BufferedReader csvFile,String dbTable) throws IOException {		
		BufferedReader in = new BufferedReader(csvFile);
		// The table is dropped before the first line is read. Only "players", "settings" and
		// "notifications" are recreated.
		db.execSQL("DROP TABLE IF EXISTS " + dbTable);
		//Recreate the table of the passed in table
    	if(dbTable.equals("players")){
    		db.execSQL(DATABASE_PLAYERS_CREATE);
    	}else if(dbTable.equals("settings")){
    		db.execSQL(DATABASE_SETTINGS_TABLE_CREATE);
    	}else if(dbTable.equals("notifications")){
    		db.execSQL(DATABASE_NOTIFICATION_TABLE_CREATE);
    	}
		String line;
		while ((line = in.readLine()) != null) {
			// Column order must match exportToCSV, which uses SELECT * order: _id comes first for
			// players and settings. The -1 limit keeps a trailing empty value as its own column.
			String[] colValue = line.split(SEPERATOR, -1);
			ContentValues values = new ContentValues();
    		if(dbTable.equals("players")){
				// The exported _id values are restored, so row ids survive a backup round trip.
				values.put("_id", colValue[0]);
				values.put("player", colValue[1]);
				values.put("group_id", colValue[2]);
				values.put("games_played", colValue[3]);
				values.put("games_won", colValue[4]);
				values.put("card_games_played", colValue[5]);
				values.put("card_games_won", colValue[6]);
    		}else if(dbTable.equals("settings")){
    			values.put("_id", colValue[0]);
    			values.put("config_key", colValue[1]);
    			values.put("config_value", colValue[2]);
    		}else if(dbTable.equals("notifications")){
    			//The notifications table has no _id column
    			values.put("notification_id", colValue[0]);
    			values.put("display_value", colValue[1]);
    		}
    		db.insert(dbTable, null, values);
		}
		in.close();
	}
	
	/**
	 * Method will open and return all content from the table passed into the string array. Each entry will represent a row in the table
	 * @param dbTable
	 * @return String[]
	 */
	public String[] exportToCSV(String dbTable) {
		
		Cursor mCursor = db.rawQuery("SELECT * FROM " + dbTable,null); 
		// Each row becomes one string, with columns joined by the separator. For example, (1, Ann,
		// Club, 4, 1, 0, 0) becomes "1,Ann,Club,4,1,0,0". A NULL column becomes the text "null".
		String[] fileContents = new String[mCursor.getCount()];
		if (mCursor.moveToFirst()){
			//Move through the cursor reading the content
			for (int i = 0; i < mCursor.getCount();i++){
				StringBuilder builder = new StringBuilder();
				for (int j=0; j < mCursor.getColumnCount();j++){
					if ((j + 1) != mCursor.getColumnCount()){
						builder.append(mCursor.getString(j) + SEPERATOR);
					}else{
						builder.append(mCursor.getString(j) + "\n");
					}
				}
				// trim removes the newline added after the last column, along with any leading or
				// trailing whitespace of the row.
				fileContents[i] = builder.toString().trim();
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		mCursor.deactivate();
		return fileContents;
	}


    
    /**
     * Inner helper database class that creates and upgrades the database when required
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
    	 private final Context myContext; 
        DatabaseHelper(Context context) {
            // Raising DATABASE_VERSION runs onUpgrade, which drops every table.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.myContext = context; 
        }

        /**
         * Runs once for a new database file. Settings are seeded before the email and
         * notifications tables are created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	db.execSQL(DATABASE_PLAYERS_CREATE);
        	db.execSQL(DATABASE_SETTINGS_TABLE_CREATE);
        	setDefaultSettings(db);
        	db.execSQL(DATABASE_EMAIL_TABLE_CREATE);
        	db.execSQL(DATABASE_NOTIFICATION_TABLE_CREATE);
        	setNotification(db,"cards_killer","Y");
            setNotification(db,"first_time","Y");
            setNotification(db,"standard_killer","Y");
        }

   
        /**
         * Method will insert the default configuration settings.
         * @param db
         */
        private void setDefaultSettings(SQLiteDatabase db){
        	insertSetting(db,"game_type","standard_open");
        	insertSetting(db,"show_header","Y");
        	insertSetting(db,"colour",String.valueOf(-1));
        	insertSetting(db,"colourName","White");
        	insertSetting(db,"livesImage","Blocks");
        	insertSetting(db,"chooselives","3 (Default)");
        }
        
        /**
         * Method will insert a configuration setting
         * @param db the database
         * @param key the key to set in the db
         * @param value
         */
        private void insertSetting(SQLiteDatabase db,String key,String value) 
        {
        	ContentValues initialValues = new ContentValues();
                    initialValues.put("config_key", key);
                    initialValues.put("config_value", value);
                    db.insert("settings", null, initialValues);
               
        }
        
        /**
         * Method will insert the passed in notification key with its display value
         * @param db the database
         * @param notificationKey the key to set in the db
         * @param display
         */
        private void setNotification(SQLiteDatabase db,String notificationKey,String display){
        	ContentValues initialValues = new ContentValues();
            initialValues.put("notification_id", notificationKey);
            initialValues.put("display_value", display);
            db.insert("notifications", null, initialValues);
        }
        

        /**
         * Method amends the database to match the new version
         *
         * @param db - the database to amend
         * @param oldVersion
         * @param newVersion
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
                // Every table is dropped and recreated empty, so players, stats, emails and
                // settings are all lost on any version change.
                db.execSQL("DROP TABLE IF EXISTS players");
                db.execSQL("DROP TABLE IF EXISTS settings");
                db.execSQL("DROP TABLE IF EXISTS notifications");
                db.execSQL("DROP TABLE IF EXISTS email");
                
                onCreate(db);
        }
    }


 

  
}
