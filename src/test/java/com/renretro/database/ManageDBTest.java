/*
 * Round-trips the database through CSV backups. Export writes players, settings and notifications
 * files, the tables are wiped back to defaults, and import must bring each value back. The default
 * target sits under external storage and needs it mounted. Setting the drive field to a temp
 * folder writes the same backup there instead. With storage removed, both calls throw
 * RenretroException.
 */
package com.renretro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.renretro.AppTestCase;
import com.renretro.common.RenretroException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class ManageDBTest extends AppTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exportThenImportRestoresPlayersSettingsAndNotifications() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		group("Club", "Ann", "Bob");
		DBAdapter db = db();
		db.updatePlayerStats("Ann", "Club", true);
		db.setConfig("colourName", "Red");
		// An empty setting is included to check that it comes back as empty text, as asserted
		// below.
		db.setConfig("show_header", "");
		db.setNotifications("first_time", "N");

		new ManageDB().exportAllDatabases(db);
		File backup = new File(Environment.getExternalStorageDirectory(), "data/app/com.renretro/databaseBackup");
		assertTrue(new File(backup, "PlayersData.csv").isFile());
		assertTrue(new File(backup, "SettingsData.csv").isFile());
		assertTrue(new File(backup, "NotificationsData.csv").isFile());

		db.deletePlayersTable();
		// After the wipe, Ann has no stats row and the colour is back to White, so the asserts
		// after import can only pass if the backup supplied those values.
		db.restoreDefaults();
		assertNull(stats("Club", "Ann"));
		assertEquals("White", db.getConfig("colourName"));

		new ManageDB().importAllDatabases(db);
		// Ann played and won the one game logged above, so 1 1 0 0; Bob was never updated and
		// reads all zeros.
		assertEquals("1 1 0 0", stats("Club", "Ann"));
		assertEquals("0 0 0 0", stats("Club", "Bob"));
		assertEquals("Red", db.getConfig("colourName"));
		assertEquals("", db.getConfig("show_header"));
		assertFalse(db.notificationRequired("first_time"));
	}

	@Test
	public void aLocalBackupIsRestoredFromWhereItWasWritten() throws Exception {
		group("Club", "Ann", "Bob");
		DBAdapter db = db();
		db.setConfig("colourName", "Red");
		db.setNotifications("first_time", "N");
		ManageDB local = new ManageDB();
		// The path gets a trailing separator, and no storage state is set in this test.
		local.drive = folder.getRoot().getPath() + "/";

		local.exportAllDatabases(db);
		db.deletePlayersTable();
		db.restoreDefaults();
		local.importAllDatabases(db);
		assertEquals("0 0 0 0", stats("Club", "Ann"));
		assertEquals("Red", db.getConfig("colourName"));
		assertFalse(db.notificationRequired("first_time"));
	}

	@Test
	public void withoutMountedStorageExportAndImportThrow() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		RenretroException export = assertThrows(RenretroException.class, () -> new ManageDB().exportAllDatabases(db()));
		assertEquals("SD Card is not mounted.", export.getMessage());
		RenretroException restore = assertThrows(RenretroException.class, () -> new ManageDB().importAllDatabases(db()));
		assertEquals("SD Card is not mounted.", restore.getMessage());
	}
}
