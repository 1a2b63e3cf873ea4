/*
 * Compile-time values shared by classes that implement this interface, so activities such as
 * RenretroActivity use them without a prefix. They cover database, table and column names, keys
 * for the settings and notifications tables, option labels, game rules and dialog text, and a few
 * flags and codes.
 */
package com.renretro.common;

public interface RenretroConstants {

	public static final boolean ECLIPSE_TEST = true;

	/**
	 * A change to this number is how SQLite version checks see that the schema has changed.
	 */
	public static final int DATABASE_VERSION = 5;

	public static final String LOG_TAG = "KillerPool";

	/**
	 * Table and column names used to build queries; renaming one changes which table or column the
	 * queries look for.
	 */
	public static final String DATABASE_NAME = "killerpool", DATABASE_PLAYER_TABLE = "players",
			DATABASE_EMAIL_TABLE = "email", KEY_ROWID = "_id",
			KEY_GROUP = "group_id", KEY_PLAYER = "player", KEY_PLAYED = "games_played",
			KEY_WON = "games_won", KEY_CARDS_PLAYED = "card_games_played", KEY_CARDS_WON = "card_games_won",
			KEY_EMAIL = "email_addresses",DATABASE_NOTIFICATIONS_TABLE = "notifications",
			KEY_NOTIFY_KEY = "notification_id", KEY_NOTIFY_VALUE = "display_value", 
			DATABASE_SETTINGS_TABLE = "settings", KEY_SETTINGS_KEY = "config_key", KEY_SETTINGS_VALUE = "config_value" ;
	
	/**
	 * Indexed by the number of lives left, so index 0 is "OUT" and index 10 is "TEN"; a count
	 * above 10 would fall outside the array.
	 */
	public static final String[] LIVES_TEXT = { "OUT", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN",
													"EIGHT", "NINE", "TEN"};
	/**
	 * These keys go in the settings table.
	 */
	public static final String CF_LIVES_IMAGE_KEY = "livesImage", CF_WAKE_KEY = "wake", CF_COLOUR_KEY = "colour", CF_COLOUR_NAME_KEY = "colourName", 
		CF_CHOOSELIVES_KEY = "chooselives";
		/**
		 * Further keys stored in the settings table, next to the keys above.
		 */
		public static final String CF_SHOW_LOGO_KEY = "show_header",CF_STANDARD_GAME_TYPE = "game_type";
	/**
	 * Game type codes, wake-lock option labels, game mode values, and the rules text shown to
	 * players. The double line breaks inside the rules separate the paragraphs on screen.
	 */
	public static final String TYPE_KILLER_STANDARD = "STANDARD", TYPE_KILLER_CARDS = "CARDS", 
			CONTACT_EMAIL = "feedback@mail.example", CONTACT_SUBJECT = "Killer Pool Feedback",
			GROUP_LABEL = "Group: ", LOCK_CF_NO_LOCK =  "No Wake Lock", 
			LOCK_CF_DIM_LOCK =  "Keep Awake - Allow Dim",
			LOCK_CF_BRIGHT_LOCK =  "Keep Awake - Stay Bright", STANDARD_GAME_OPEN = "standard_open",
			STANDARD_GAME_ORDERED = "standard_ordered",
			RULES_STANDARD = "Each player takes it in turns to attempt to pot any ball, apart from the white, in one shot (the player that breaks is allowed up to 2 attempts to pot a ball).  " +
					"\n \nA player loses a life when they fail to pot a ball, they pot the white ball or they bounce any ball off the table.  " +
					"\n \n(Variation: If a player pots more than one ball on their shot they are entitled to add a life.  Lives are limited to a maximum of 3).  " +
					"\n \nEnjoy!",
			RULES_CARDS =  "In the original version of this game a group would take a deck of cards and each player would chose a card type (Kings, Aces etc).  " +
			"All unassigned cards would be removed from the pack.  The remaining cards are shuffled and turned face down.  " +
			"The top card is then turned over and the player who chose that card type would have to take a shot.  " +
			"\n \nFor each shot the standard killer pool rules apply regarding losing/gaining lives.  " +
			"\n \nIn this game the players don't choose the card type, we have sorted all that for you, players take their shot when their name appears on the playing card image.  " +
			"\n \nEnjoy!",
			RULES_TOURNEY = "To do later...";
	/**
	 * Labels for the choice of lives; the default entry is a display label, while the others are
	 * plain digits from 1 to 10.
	 */
	public static final String CHOOSELIVES_DEFAULT = "3 (Default)", CHOOSELIVES_1 = "1", CHOOSELIVES_2 = "2",
			CHOOSELIVES_3 = "3", CHOOSELIVES_4 = "4", CHOOSELIVES_5 = "5", CHOOSELIVES_6 = "6",
			CHOOSELIVES_7 = "7", CHOOSELIVES_8 = "8", CHOOSELIVES_9 = "9", CHOOSELIVES_10 = "10";
	// notifications
	public static final String NOTIFY_FIRST_TIME_KEY = "first_time", NOTIFY_CARDS_FIRST_TIME = "cards_killer",
			NOTIFY_STANDARD_FIRST_TIME = "standard_killer", NOTIFY_TOURNEY_FIRST_TIME = "tournament", 
			NOTIFY_SHUFFLE_KILLER_TITLE = "Shuffle Order Added.", NOTIFY_FIRST_TIME_TITLE = "Welcome to Killer Pool!",
			NOTIFY_TOURNEY_TITLE = "KO Tournament Creator", SHUFFLE_FIRST_TIME = "shuffle_button",
			NOTIFY_CARDS_KILLER_TITLE = "How to play Cards Killer.", NOTIFY_STANDARD_KILLER_TITLE = "How to play Killer.",
			NOTIFY_FIRST_TIME_TEXT = "Hi, thank you for installing the Killer Pool Score Card application.  This app gives you more than just a chalkboard replacement, check out the Cards Killer option, you'll not want to play the boring old standard Killer again :)  " +
					"\n \nPlus this app will keep a running total of all the winners and losers of your games, your Friday lunchtime Killer sessions will become much more competetive when you're competing for top spot on the table.  " +
					"\n \n***New*** \nYou can now select from 1 to 10 lives for your Killer sessions, this is a new option on the Settings Menu.  " +
					"\n \nPlease contact me or rate the app (using menu options on the first screen) with any bugs, issues, likes, dislikes, ideas or just to say hello.  " +
					"\n \n If you are going to give a 1 star review please tell me why.\n " +
					"\nYou can send an email by selecting 'Contact Us' from the menu options available on the first screen or follow the twitter link to the Sample Studio account.  " +
					"\n \nI hope you enjoy this app as much as I've enjoyed writing it!  " +
					"\n \nAlex", SHUFFLE_BUTTON_NOTIF = "I have added a shuffle button at the top of the Score Card which will randomise the order of the players.  This is available to use up until the first life is lost.";
	
	/**
	 * Short codes that name each knockout tournament round, from 32 players down to the final.
	 */
	public static final String KNOCKOUT_THIRTYTWO = "KO_32", KNOCKOUT_SIXTEEN =  "KO_16", KNOCKOUT_QUARTERS = "KO_QTR",
			KNOCKOUT_SEMI =  "KO_SEMI", KNOCKOUT_FINAL = "KO_FINAL";
	
	/**
	 * Compile-time flags, so code that checks them can be removed by the compiler when they are
	 * false.
	 */
	public static final boolean PAID_VERSION = true;
	/**
	 * Starting ID for players built from a group, so the first player gets 100 and the rest count
	 * up by one.
	 */
	public static final int PLAYER_ID_BASE = 100;

	public static final String STATS_EMAIL_SUBJECT = "Killer Pool Statistics";
	


}
