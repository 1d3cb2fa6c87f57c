/*
 * Robolectric tests for the settings screen, opened from the main screen's menu. They cover
 * display toggles stored in shared preferences, help popups, backup of all travels, items, images
 * and user items to an XML file, and restore from XML files. The files live in the package's
 * folder on external storage, or in the app's own directories when storage is removed. AsyncTask
 * work runs inline, so each backup or restore is done by the time the next dialog is read. Restore
 * goes through a confirm dialog and, when several files exist, a checkable file list.
 */
package com.caldeza.free.minttbag.setting;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeza.free.minttbag.MainActivity;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract.ImagesColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.TravelsColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private MainActivity main;
	private SettingActivity settings;

	@Before
	public void backgroundWorkRunsInPlace() {
		// Makes every AsyncTask run its background work on the calling thread. Without this, the
		// dialogs read right after a click would not yet show the result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each test starts with storage mounted; one test switches it to removed to reach the
		// fallback folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private void openSettings() {
		main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_setting_travel);
		// Keeps the main screen as well, so a test can feed the settings result back to it.
		settings = startNext(main, SettingActivity.class);
	}

	private File appDir(String name) {
		// Resolves to the package-named folder on external storage, with the given subfolder
		// inside it.
		return new File(Environment.getExternalStorageDirectory(), app().getPackageName() + File.separator + name);
	}

	private String click(int button) {
		settings.findViewById(button).performClick();
		idle();
		AlertDialog dialog = latestAlertDialog();
		// Gives null both when no dialog is shown and when the latest dialog has no message, such
		// as a dialog with a custom view.
		return dialog == null ? null : shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Backup, confirmed; gives the message reported. */
	private String backup() {
		click(R.id.set_btn_backup);
		// Confirms the backup question; the dialog that appears next carries the outcome.
		press(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		return shadowOf(latestAlertDialog()).getMessage().toString();
	}

	/** Restore, confirmed on the dialog that shows the folder. */
	private void restore() {
		click(R.id.set_btn_restore);
		press(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Empties all three tables and the user item list, so a restore can be checked against an
	 * empty store.
	 */
	private static void clearAll() {
		app().getContentResolver().delete(TravelsColumns.contentUri, null, null);
		app().getContentResolver().delete(ItemsColumns.contentUri, null, null);
		app().getContentResolver().delete(ImagesColumns.contentUri, null, null);
		app().getSharedPreferences("caldeza.mintbag.useritems", 0).edit().clear().commit();
	}

	private static void write(File file, String xml) throws Exception {
		// Creates the Restore folder when a test writes a file before the screen has made it.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
	}

	private static String backupOf(String travel) {
		// A minimal backup: a root attribute marking it as a backup, one travel of type 1 with
		// member A, one unchecked item, and an empty image list.
		return "<bag mint-T-bag=\"backup\"><travel><info><name>" + travel + "</name><type>1</type><member>A</member></info>"
				+ "<checklist><item status=\"0\" priority=\"0\" member_assign=\"A\" memo=\"\">Map</item></checklist>"
				+ "<imagelist/></travel></bag>";
	}

	@Test
	public void theTogglesStoreTheirSettingAndTheHelpButtonsOpenTheirPopups() {
		openSettings();
		// The item description toggle starts in the on state.
		assertEquals(R.drawable.btn_toggle_on, shadowOf(settings.findViewById(R.id.set_btn_item_description).getBackground()).getCreatedFromResId());
		settings.findViewById(R.id.set_btn_item_description).performClick();
		settings.findViewById(R.id.set_btn_show_memo).performClick();
		// Each click flips the stored flag. The description flag goes from on to off, and the memo
		// flag from off to on.
		assertFalse(app().getSharedPreferences("caldeza.minttbag.commonpre", 0).getBoolean("show_item_description", true));
		assertTrue(app().getSharedPreferences("caldeza.minttbag.commonpre", 0).getBoolean("show_memo_inlist", false));
		assertEquals(R.drawable.btn_toggle_off, shadowOf(settings.findViewById(R.id.set_btn_item_description).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_toggle_on, shadowOf(settings.findViewById(R.id.set_btn_show_memo).getBackground()).getCreatedFromResId());

		click(R.id.ib_help_description);
		assertEquals(settings.getString(R.string.setting_help_description),
				((TextView)shadowOf(latestAlertDialog()).getView()).getText().toString());
		click(R.id.ib_help_memo);
		assertEquals(settings.getString(R.string.setting_help_memo),
				((TextView)shadowOf(latestAlertDialog()).getView()).getText().toString());
	}

	@Test
	public void aBackupRestoredGivesBackTheSameTravelsItemsImagesAndUserItems() throws Exception {
		app().getSharedPreferences("caldeza.mintbag.useritems", 0).edit().putString("user_items", "Rope,Lamp").commit();
		long id = insertTravel("Jeju", 2, "Ann,Bo");
		insertItem(id, "Tent", 1, 1, "blue", "Ann");
		insertItem(id, "Rope", 0, 0, "", "Ann,Bo");
		insertImage(id, "Harbor", "/v/harbor.jpg", "Jeju port", 33.52, 126.54);
		insertImage(id, "Ticket", "/v/ticket.jpg", "", 0, 0);
		// A travel with no members, items or images must survive the round trip as well.
		insertTravel("Empty", 1, "");
		openSettings();

		String message = backup();
		File[] backups = appDir("Backup").listFiles();
		assertEquals(1, backups.length);
		// The name is backup_, then eight digits, an underscore, six digits and .xml.
		assertTrue(backups[0].getName().matches("backup_\\d{8}_\\d{6}\\.xml"));
		assertTrue(message.endsWith(backups[0].getAbsolutePath()));

		clearAll();
		File restoreDir = appDir("Restore");
		restoreDir.mkdirs();
		// Restore reads only from the Restore folder, so the backup is copied there after the
		// store is emptied.
		Files.copy(backups[0].toPath(), new File(restoreDir, backups[0].getName()).toPath());
		// With a single file, the restore is done after the confirm alone; no file list is shown.
		restore();

		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals("Rope,Lamp", app().getSharedPreferences("caldeza.mintbag.useritems", 0).getString("user_items", ""));
		Cursor travel = query(TravelsColumns.contentUri, "travel_name='Jeju' AND travel_type=2 AND member_list='Ann,Bo'", null);
		assertTrue(travel.moveToFirst());
		// Restored rows get a new id, so the items and images are matched through this travel's id
		// and not the old one.
		long restored = travel.getLong(travel.getColumnIndex("_id"));
		assertEquals(1, count(TravelsColumns.contentUri, "travel_name='Empty'"));
		assertEquals(1, count(ItemsColumns.contentUri, "travel_id=" + restored
				+ " AND item_name='Tent' AND item_status=1 AND item_priority=1 AND item_memo='blue' AND member_assign='Ann'"));
		assertEquals(1, count(ItemsColumns.contentUri, "travel_id=" + restored + " AND item_name='Rope' AND member_assign='Ann,Bo'"));
		assertEquals(1, count(ImagesColumns.contentUri, "travel_id=" + restored
				+ " AND item_title='Harbor' AND item_path='/v/harbor.jpg' AND map_address='Jeju port'"
				+ " AND map_coordinate_Latitude=33.52 AND map_coordinate_longitude=126.54"));
		assertEquals(1, count(ImagesColumns.contentUri, "travel_id=" + restored + " AND item_title='Ticket'"));

		// The main list shows the restored travels on the settings' result.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(settings).getResultCode(), null);
		assertEquals(2, ((ListView)main.findViewById(R.id.lv_main_travel_list)).getCount());
	}

	@Test
	public void withNothingToBackUpTheErrorShows() {
		openSettings();
		// With no travels, the outcome dialog shows the backup error text in place of a path.
		assertEquals(settings.getString(R.string.setting_text_backup_file_error), backup());
	}

	@Test
	public void withoutExternalStorageTheAppsOwnFoldersAreUsed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		insertTravel("Jeju", 1, "A");
		openSettings();
		assertTrue(backup().endsWith(".xml"));
		// With storage removed, the backup lands in the app's private Backup directory.
		assertEquals(1, settings.getDir("Backup", 0).listFiles().length);

		clearAll();
		// The restore side likewise reads from the private Restore directory.
		write(new File(settings.getDir("Restore", 0), "one.xml"), backupOf("Busan"));
		restore();
		assertEquals(1, count(TravelsColumns.contentUri, "travel_name='Busan'"));
	}

	@Test
	public void withNoRestoreFileTheCannotFindDialogShows() {
		openSettings();
		restore();
		AlertDialog dialog = latestAlertDialog();
		assertEquals(settings.getString(R.string.setting_text_error_cannot_find_file),
				((TextView)dialog.findViewById(R.id.tv_restore_help)).getText().toString());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
	}

	@Test
	public void aFileThatIsNotABackupRestoresNothing() throws Exception {
		// Replacing the word changes the root attribute, so the file is well-formed but not marked
		// as a backup.
		write(new File(appDir("Restore"), "other.xml"), backupOf("Busan").replace("backup", "other"));
		openSettings();
		restore();
		assertEquals(0, count(TravelsColumns.contentUri, null));
		assertEquals(settings.getString(R.string.setting_text_no_restore_file), shadowOf(latestAlertDialog()).getMessage().toString());
	}

	@Test
	public void withSeveralFilesOnlyTheCheckedOnesAreRestored() throws Exception {
		write(new File(appDir("Restore"), "a.xml"), backupOf("Busan"));
		write(new File(appDir("Restore"), "b.xml"), backupOf("Daegu"));
		// Only the .xml files are listed, so this file is not offered.
		write(new File(appDir("Restore"), "notes.txt"), backupOf("Ulsan"));
		openSettings();
		restore();

		AlertDialog pick = latestAlertDialog();
		ListView files = (ListView)pick.findViewById(R.id.lv_restore_filelist);
		assertEquals(2, files.getCount());
		// The listing order is not fixed, so the row holding b.xml is looked up first.
		int daegu = ((java.io.File)files.getItemAtPosition(0)).getName().equals("b.xml") ? 0 : 1;
		clickRow(files, daegu);
		press(pick, AlertDialog.BUTTON_POSITIVE);

		assertEquals(1, count(TravelsColumns.contentUri, null));
		assertEquals(1, count(TravelsColumns.contentUri, "travel_name='Daegu'"));
	}

	@Test
	public void theFileListKeepsItsChecksWhenTheScreenIsRestored() throws Exception {
		write(new File(appDir("Restore"), "a.xml"), backupOf("Busan"));
		write(new File(appDir("Restore"), "b.xml"), backupOf("Daegu"));
		openSettings();
		restore();

		ListView files = (ListView)latestAlertDialog().findViewById(R.id.lv_restore_filelist);
		// Row 0 may hold either file, so its name decides which travel is expected.
		String checked = ((java.io.File)files.getItemAtPosition(0)).getName().equals("a.xml") ? "Busan" : "Daegu";
		clickRow(files, 0);
		// Recreates the screen while the file dialog is open. The checked row must survive, and
		// the pressed button belongs to the new dialog.
		settings = restored(settings);
		press(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

		assertEquals(1, count(TravelsColumns.contentUri, null));
		assertEquals(1, count(TravelsColumns.contentUri, "travel_name='" + checked + "'"));
	}

	@Test
	public void programInfoOpensWithItsVersionLine() {
		openSettings();
		settings.findViewById(R.id.set_btn_program).performClick();
		ProgramInfoActivity info = startNext(settings, ProgramInfoActivity.class);
		assertTrue(((TextView)info.findViewById(R.id.info_ver_rel)).getText().toString().startsWith("Ver. "));
	}
}
