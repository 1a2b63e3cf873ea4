/*
 * Shows four spinners and three buttons that read and write app settings through
 * getDS().getDB(this): number of lives, app colour, lives image and wake lock mode. Each spinner
 * is filled from a string array and pre-selected from stored config before its listener is
 * attached. The lives, colour and wake listeners save the choice, then restart the activity so
 * every spinner is rebuilt from fresh config. The lives count and lives image are linked: any
 * non-default count forces the image to Blocks and locks the image spinner. After a Yes/No dialog,
 * the buttons clear the players table, restore defaults, or copy the database file to external
 * storage.
 */
package com.renretro.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.renretro.R;
import com.renretro.common.RenretroActivity;
import com.renretro.common.RenretroException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SettingsActivity extends RenretroActivity {

    /**
     * Spinners for colour, lives image, wake lock and lives count; onCreate binds each to the
     * adapter of the same name.
     */
    private Spinner spinnerColors;
    private Spinner spinnerLives;
    private Spinner spinnerWake;
    private Spinner spinnerChooseLives;
    
    private ArrayAdapter<CharSequence> adapterColors;
    private ArrayAdapter<CharSequence> adapterLives;
    private ArrayAdapter<CharSequence> adapterWake;
    private ArrayAdapter<CharSequence> adapterChooseLives;
    
    /**
     * Display names for the colour spinner; setColour maps each name to a colour int, and the
     * stored colour name is matched against these strings to choose the initial selection.
     */
    private String[] colours = {"Blue", "Cyan", "Green", "Grey", "Light Grey", "Magenta", "Red", "White", "Yellow", "ICS Blue" };
    /**
     * Lives image names, saved as-is in config; index 0, Blocks, is the image forced when the
     * lives count is not the default, and the name Skulls And Smileys turns on the lives
     * animation.
     */
    private String[] livesImages = {"Blocks", "Skulls", "Skulls And Smileys" };
    /**
     * Wake lock names, stored verbatim under CF_WAKE_KEY; a name's index here is its spinner
     * position.
     */
    private String[] renretroWakeLocks = {"No Wake Lock", "Keep Awake - Allow Dim", "Keep Awake - Stay Bright" };
    /**
     * Lives count labels, stored verbatim under CF_CHOOSELIVES_KEY; the listener below tests
     * position 2 to detect this list's default entry.
     */
    private String[] renretroChooseLives = {"1", "2", "3 (Default)", "4", "5", "6", "7", "8", "9", "10" };
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        // ***** CHOOSE LIVES SPINNER *****
        spinnerChooseLives = (Spinner) findViewById(R.id.chooselives_spinner);
       	setAds((RelativeLayout) findViewById(R.id.setting_screen));
        
        adapterChooseLives = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        adapterChooseLives.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChooseLives.setAdapter(adapterChooseLives);
        String chooseLivesSet = getDS().getDB(this).getConfig(CF_CHOOSELIVES_KEY);
        
		  // When no lives count is stored, setInitialConfig writes CHOOSELIVES_DEFAULT and the
		  // local copy is set to match, so the selection loop and the image-lock check later in
		  // onCreate see the same value.
		  if (chooseLivesSet == null || chooseLivesSet == "") {
			  getDS().getDB(this).setInitialConfig(CF_CHOOSELIVES_KEY, CHOOSELIVES_DEFAULT);
			  chooseLivesSet = CHOOSELIVES_DEFAULT;
		  }
        
        // Each label is added in order and, if it equals the stored value, selected without
        // animation; this runs before the listener is attached. If no label matches, the spinner
        // stays on its first item.
        for (int i = 0; i < renretroChooseLives.length; i++) {
        	 adapterChooseLives.add(renretroChooseLives[i]);
        	 
	        if (chooseLivesSet!= null && chooseLivesSet.equals(renretroChooseLives[i])) {
	        	spinnerChooseLives.setSelection(i, false);
	        }
        }
        
        spinnerChooseLives.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	  @Override
	    	  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		       	 // The toast shows only on leaving the default: the stored value is read again
		       	 // here, before setConfig overwrites it, and compared with the newly chosen label.
		       	 if(getDS().getDB(SettingsActivity.this).getConfig(CF_CHOOSELIVES_KEY).equals(CHOOSELIVES_DEFAULT) 
		       			 && !renretroChooseLives[position].equals(CHOOSELIVES_DEFAULT)) {			 
		       		 Toast.makeText(SettingsActivity.this, "Life image is set to Blocks when you don't use the default lives (due to space and laziness).", Toast.LENGTH_LONG).show();
		       	 } 
		       	 getDS().getDB(SettingsActivity.this).setConfig(CF_CHOOSELIVES_KEY, renretroChooseLives[position]);
		       	 // index 2 is "3 (Default)"
		       	 if (position != 2) {
		       		// Any count but the default saves Blocks as the lives image in config and on
		       		// getDS(); for example, picking "5" (position 4) stores "5" for lives and
		       		// Blocks for the image.
		       		getDS().getDB(SettingsActivity.this).setConfig(CF_LIVES_IMAGE_KEY, livesImages[0]);
		       		getDS().setLivesImage(livesImages[0]);
		       	 }
		       	// The activity starts a fresh copy of itself and finishes this one, so every
		       	// spinner, including the locked lives-image spinner, is rebuilt from the config
		       	// just saved.
		       	Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
					startActivity(i);
					finish();  
	    	  }
	    	   
	    	  @Override
	    		public void onNothingSelected(AdapterView<?> parentView) {
	    		}
		
    	});
        
        // ***** COLOURS SPINNER *****
        spinnerColors = (Spinner) findViewById(R.id.colours_spinner);
        
        adapterColors = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
        adapterColors.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColors.setAdapter(adapterColors);
        
        // The stored colour name is compared with each entry in colours; equals is called on it,
        // so a name must already be stored here.
        String currentColour = getDS().getDB(SettingsActivity.this).getConfig(CF_COLOUR_NAME_KEY);
        
        for (int i = 0; i < colours.length; i++) {
	        adapterColors.add(colours[i]);
	        
	        if (currentColour.equals(colours[i])) {
	        	spinnerColors.setSelection(i, false);
	        }
        }
        
        spinnerColors.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	  @Override
	    	  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		       	 // setColour applies the chosen colour; the restart then rebuilds the screen with
		       	 // it.
		       	 setColour(position);
		       	Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
					startActivity(i);
					finish();  
	    	  }
	    	   
	    	  @Override
	    		public void onNothingSelected(AdapterView<?> parentView) {
	    		}
		
    	});
      
    // ***** LIVES IMAGE SPINNER *****
    spinnerLives = (Spinner) findViewById(R.id.lives_spinner);
    adapterLives = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
    adapterLives.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerLives.setAdapter(adapterLives);
    // Pre-selection works as for the colours spinner; the stored image name is dereferenced, so it
    // has to be present.
    String currentLivesImage = getDS().getDB(SettingsActivity.this).getConfig(CF_LIVES_IMAGE_KEY);
    
    int lenLiveImages = livesImages.length;
    for (int i = 0; i < lenLiveImages; i++) {
    	 adapterLives.add(livesImages[i]);
    	 
        if (currentLivesImage.equals(livesImages[i])) {
        	spinnerLives.setSelection(i, false);
        }
    }
    
    spinnerLives.setOnItemSelectedListener(new OnItemSelectedListener() {
  	  @Override
  	  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
   		   // This listener does not restart: the image name goes to config and getDS(), and the
   		   // animation flag is true only for Skulls And Smileys.
   		   getDS().getDB(SettingsActivity.this).setConfig(CF_LIVES_IMAGE_KEY, livesImages[position]);
   		   getDS().setLivesImage(livesImages[position]);
   		   if (livesImages[position].equals("Skulls And Smileys")) {
   			   getDS().setLivesAnimation(true);
   		   } else {
   			   getDS().setLivesAnimation(false);
   		   }
  	  }
  	   
  	  @Override
  		public void onNothingSelected(AdapterView<?> parentView) {
  		}
	
  	});
    
    // When the stored count is not the default, the image spinner shows Blocks (index 0), cannot
    // be clicked and has its animation flag cleared, matching the image the lives listener saves
    // in that case.
    if (!chooseLivesSet.equals(CHOOSELIVES_DEFAULT)) {
    	spinnerLives.setClickable(false);
    	spinnerLives.setSelection(0, false);
    	getDS().setLivesAnimation(false);
    } 
      
    // ***** WAKE LOCK SPINNER *****
    spinnerWake = (Spinner) findViewById(R.id.wake_spinner);
    adapterWake = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
    adapterWake.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerWake.setAdapter(adapterWake);
    
    String wakeSet = getDS().getDB(this).getConfig(CF_WAKE_KEY);
    
	  // A missing wake setting is written once as LOCK_CF_NO_LOCK and used locally, so the loop
	  // below can select a matching entry.
	  if (wakeSet == null || wakeSet == "") {
		  getDS().getDB(this).setInitialConfig(CF_WAKE_KEY, LOCK_CF_NO_LOCK);
		  wakeSet = LOCK_CF_NO_LOCK;
	  }
    
    
    for (int i = 0; i < renretroWakeLocks.length; i++) {
        adapterWake.add(renretroWakeLocks[i]);
        
        if (wakeSet != null && wakeSet.equals(renretroWakeLocks[i])) {
        	spinnerWake.setSelection(i, false);
        }
    }
    
    spinnerWake.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	  @Override
	    	  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		       	 // Only the wake mode's name is saved; the restart rebuilds the screen from
		       	 // config.
		       	 getDS().getDB(SettingsActivity.this).setConfig(CF_WAKE_KEY, renretroWakeLocks[position]);
		       	Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
					startActivity(i);
					finish();  
	    	  }
	    	   
	    	  @Override
	    		public void onNothingSelected(AdapterView<?> parentView) {
	    		}
		
    	});
      
    // ***** BUTTONS *****
    // ***** CLEAR PLAYERS BUTTON *****
    Button clearDBButton = (Button) findViewById(R.id.clear_db_button);
	clearDBButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is held in a final local so the No listener, an inner class, can dismiss
			// it by reference.
			final AlertDialog youSureAlert = new AlertDialog.Builder(SettingsActivity.this).create();
			youSureAlert.setTitle("Clear Players Database");
			youSureAlert.setMessage("All player details and stats will be lost.  Are you sure?");
			// Yes deletes player data and confirms with a toast; the screen is not restarted,
			// since no setting shown here changes.
			youSureAlert.setButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {                         
	            	clearDB();
	             	Toast.makeText(SettingsActivity.this, "The Players Database has been cleared", Toast.LENGTH_LONG).show();
	           }                       
			});
			youSureAlert.setButton2("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {                         
	                youSureAlert.dismiss();                     
	           }                       
			});
			youSureAlert.show();
		}
	});
    	
    // ***** RESTORE DEFAULTS BUTTON *****
    Button restoreButton = (Button) findViewById(R.id.restore_button);
	restoreButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			final AlertDialog youSureAlert = new AlertDialog.Builder(SettingsActivity.this).create();
			youSureAlert.setTitle("Restore Defaults");
			youSureAlert.setMessage("Are you sure?");
			youSureAlert.setButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {                         
	            	// After restore() the activity restarts so the spinners show the values just
	            	// written.
	            	restore();
	            	Toast.makeText(SettingsActivity.this, "The default settings have been applied.", Toast.LENGTH_LONG).show();
	            	Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
	 				startActivity(i);
	 				finish();  
	           }                       
			});
			youSureAlert.setButton2("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {                         
	                youSureAlert.dismiss();                     
	           }                       
			});
			youSureAlert.show();
		}
	});
	
    // ***** EXPORT PLAYERS BUTTON *****
    Button exportButton = (Button) findViewById(R.id.export_db_button);
	exportButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			final AlertDialog youSureAlert = new AlertDialog.Builder(SettingsActivity.this).create();
			youSureAlert.setTitle("Export Data");
			youSureAlert.setMessage("Prepare your data for importing into the Pro version?");
			youSureAlert.setButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {                         
	        		// The copy runs inside the Yes handler and reports success or failure with its
	        		// own toast before the activity restarts.
	        		moveDBtoSDCard();
	        	 	Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
	     			startActivity(i);
	     			finish();               
	           }                       
			});
			youSureAlert.setButton2("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {                         
	                youSureAlert.dismiss();                     
	           }                       
			});
			youSureAlert.show();
		}
	});
    
    }
    
    /**
     * Copies the app's database file to the root of external storage under the same file name. Any
     * exception, including the two RenretroExceptions for an unwritable card or a missing file, is
     * caught and its message appended to the failure toast, for example "The export failed.  The
     * reason - The SD Card is not writable."
     */
    private void moveDBtoSDCard() {
        try {
            // The database is closed first, so this helper does not hold the file open while its
            // bytes are read.
            getDS().getDB(this).close();

            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                // The database file where this app keeps it, such as
                // /data/data/com.renretro/databases/killerpool on a device.
                String backupDBPath = DATABASE_NAME;
                File currentDB = getDatabasePath(backupDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    // Both channels are closed, even when the copy fails.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                            FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        // Copies src.size() bytes into dst, starting at position 0 of the
                        // destination file.
                        dst.transferFrom(src, 0, src.size());
                    }
                } else {
                    throw new RenretroException("The database could not be found.");
                }
            } else {
                throw new RenretroException("The SD Card is not writable.");
            }
            // This message appears only once the file has been copied.
            Toast.makeText(this, "Your data has been prepared.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "The export failed.  The reason - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    private void clearDB() {
    	 // Delegates to deletePlayersTable; no settings are changed here.
    	 getDS().getDB(this).deletePlayersTable();
    }

    private void restore() {
    	// restoreDefaults runs on the database; the values held by getDS() are then set directly
    	// to Blocks, no animation and white, using the same "White" name the colours array holds.
    	getDS().getDB(this).restoreDefaults();
    	getDS().setLivesImage("Blocks");
    	getDS().setLivesAnimation(false);
    	getDS().setAppColour(this, Color.WHITE, "White");
    }
    
    
    /**
     * Maps the name at the chosen position to a colour int and passes both to setAppColour; colour
     * starts at 0 and stays 0 only if no branch matches. ICS Blue is the one colour parsed from a
     * hex string, for example position 9 gives parseColor("#33B5E5").
     */
    private void setColour(int position) {
    	String colourSelected = colours[position];
    	 // Each name in colours has a branch below.
    	 int colour = 0;
	     if (colourSelected.equals("Blue")) {
	        	colour = Color.BLUE;
	     } else if (colourSelected.equals("Cyan")) {
	    	 	colour = Color.CYAN;
	    } else if (colourSelected.equals("Green")) {
	    	 	colour = Color.GREEN;
	    } else if (colourSelected.equals("Grey")) {
	    	 	colour = Color.GRAY;
	    } else if (colourSelected.equals("Light Grey")) {
	    	 	colour = Color.LTGRAY;
	    } else if (colourSelected.equals("Magenta")) {
	    	 	colour = Color.MAGENTA;
	    } else if (colourSelected.equals("Red")) {
	    	 	colour = Color.RED;
	    } else if (colourSelected.equals("White")) {
	    	 	colour = Color.WHITE;
	    } else if (colourSelected.equals("Yellow")) {
	    	 	colour = Color.YELLOW;
	    } else if (colourSelected.equals("ICS Blue")) {
			colour = Color.parseColor("#33B5E5");
	    }
	     // The colour name is passed together with the int value.
	     getDS().setAppColour(this, colour, colourSelected);
    }

}
