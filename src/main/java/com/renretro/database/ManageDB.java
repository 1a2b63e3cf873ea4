package com.renretro.database;

import android.os.Environment;

import com.renretro.common.RenretroConstants;
import com.renretro.common.RenretroException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Backs up and restores the players, settings and notifications tables as CSV files. The email
 * table is not included.
 */
public class ManageDB implements RenretroConstants {

	//Set the drive to null to store the backup data on the sd card, otherwise store locally and the drive letter you want to use.
	String drive = null;

	/**
	 * Method will export all the db tables to the back up location in order to back them up
	 */
	public void exportAllDatabases(DBAdapter db) throws Exception {
		// A null drive means external storage is used. Otherwise the local path is used.
		if (drive == null){
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && drive==null){
                throw new RenretroException("SD Card is not mounted.");
            }
            File sdCard = Environment.getExternalStorageDirectory();

            //create the folder if not already created
            File dir = new File(sdCard.getAbsolutePath()+"/data/app/com.renretro/databaseBackup/");
            // An existing folder is fine; mkdirs only creates what is missing.
            dir.mkdirs();
            //Write the players table to the sd card
            String[] data = db.exportToCSV("players");
            File file = new File(sdCard.getAbsolutePath()+"/data/app/com.renretro/databaseBackup/", "PlayersData.csv");
            file.createNewFile();
            // Each FileOutputStream replaces its file's contents, and writeFile closes it.
            FileOutputStream out = new FileOutputStream(file);
            writeFile(out, data);
            //Write the settings file
            data = db.exportToCSV("settings");
             file = new File(sdCard.getAbsolutePath()+"/data/app/com.renretro/databaseBackup/", "SettingsData.csv");
             out = new FileOutputStream(file);
             writeFile(out, data);
             //Write the notifications file
             data = db.exportToCSV("notifications");
             file = new File(sdCard.getAbsolutePath()+"/data/app/com.renretro/databaseBackup/", "NotificationsData.csv");
             out = new FileOutputStream(file);
             writeFile(out, data);
		}else{
			exportAllDatabasesLocal(db);
		}
	}

	/**
	 * Method will import all the db tables from the back up location in order to restore them
	 * The tables are all stored in csv files
	 */
	public void importAllDatabases(DBAdapter db) throws RenretroException {
		if (drive==null){
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				throw new RenretroException("SD Card is not mounted.");
			}
			// A missing or unreadable file throws before its table is dropped. Tables restored
			// earlier in this sequence stay restored.
			try{
				//Read and restore the players DB data
				readAndRestoreDBData(db,"/data/app/com.renretro/databaseBackup/PlayersData.csv","players");
				//Read and restore the settings files
				readAndRestoreDBData(db,"/data/app/com.renretro/databaseBackup/SettingsData.csv","settings");
				//Read and restore the notifications
				readAndRestoreDBData(db,"/data/app/com.renretro/databaseBackup/NotificationsData.csv","notifications");	
			}catch (Exception fe){
				// Any failure, including one from restoreFromCSV, is rethrown as a RenretroException
				// that carries the original message.
				throw new RenretroException("Error reading or loading the backed up data - " + fe.getMessage());
	    	}
		}else{
			//If importing from a local store
			importAllDatabasesLocal(db);
		}
	}

	private void readAndRestoreDBData(DBAdapter db,String fileLocation,String databaseTable) throws Exception{

		File backupFile = null;
		if (drive==null){
			File dir = Environment.getExternalStorageDirectory();
			// With external storage, fileLocation is resolved under the storage root. Otherwise it
			// is used as a full path.
			backupFile = new File(dir,fileLocation);
		}else{
			backupFile = new File(fileLocation);
		}
		if(backupFile!=null && backupFile.canRead()){
			FileInputStream fIn = new FileInputStream(backupFile);
			BufferedReader buff = new BufferedReader(new InputStreamReader(fIn));
			try {
				//Restore the passed in table
				db.restoreFromCSV(buff,databaseTable);
			} finally {
				buff.close();
				fIn.close();
			}

		} else {
			throw new RenretroException("The Players Table could not be found or read.");

		}
	}
	/**
	 * Method will write out the passed in rows to the stream, one row per line, and close it
	 * @param out
	 * @param data
	 * @throws IOException
	 */
	private void writeFile(FileOutputStream out,String[] data) throws IOException{

		try {
			for (int i = 0; i < data.length ;i++){
				// getBytes uses the platform default charset. The "\n" ends each row so that readLine
				// splits the rows again on restore.
				byte[] bytes = (data[i] + "\n").getBytes();
				out.write(bytes);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Method will export all databases 
	 * @throws Exception
	 */
	public void exportAllDatabasesLocal(DBAdapter db) throws Exception {
		//Write the players table to the local backup location: the drive-prefixed paths that importAllDatabasesLocal reads
				writeFile(new FileOutputStream(drive + "\\data\\app\\com.renretro\\databaseBackup\\PlayersData.csv"), db.exportToCSV("players"));
				//Write the settings and notifications tables, as for the sd card
				writeFile(new FileOutputStream(drive + "\\data\\app\\com.renretro\\databaseBackup\\SettingsData.csv"), db.exportToCSV("settings"));
				writeFile(new FileOutputStream(drive + "\\data\\app\\com.renretro\\databaseBackup\\NotificationsData.csv"), db.exportToCSV("notifications"));
	}

	/**
	 * Method will read and restore all the DB tables
	 * @throws Exception
	 */
	public void importAllDatabasesLocal(DBAdapter db) throws RenretroException {
		
		// Paths are built from drive and backslashes, for example
		// "C:\data\app\com.renretro\databaseBackup\PlayersData.csv".
		try{
			//Read and restore the players DB data
			readAndRestoreDBData(db,drive + "\\data\\app\\com.renretro\\databaseBackup\\PlayersData.csv","players");
			//Read and restore the settings files
			readAndRestoreDBData(db,drive + "\\data\\app\\com.renretro\\databaseBackup\\SettingsData.csv","settings");
			//Read and restore the notifications
			readAndRestoreDBData(db,drive + "\\data\\app\\com.renretro\\databaseBackup\\NotificationsData.csv","notifications");
		
		}catch (Exception fe){
			throw new RenretroException("Error reading or loading the backed up data - " + fe.getMessage());
    	}
		
	}

}
