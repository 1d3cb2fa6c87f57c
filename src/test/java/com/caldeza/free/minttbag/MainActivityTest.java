package com.caldeza.free.minttbag;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.caldeza.free.minttbag.bag.BagActivity;
import com.caldeza.free.minttbag.database.MintTBagContract.ImagesColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.TravelsColumns;
import com.caldeza.free.minttbag.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static ListView list(MainActivity main) {
		return (ListView)main.findViewById(R.id.lv_main_travel_list);
	}

	/** Picks an entry of the travel's context menu, as a long press on the row does. */
	private static void contextMenu(MainActivity main, int position, int itemId) {
		final ContextMenu.ContextMenuInfo info =
				new AdapterView.AdapterContextMenuInfo(row(list(main), position), position, list(main).getItemIdAtPosition(position));
		main.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	private static String travelName(long id) {
		Cursor c = query(TravelsColumns.contentUri, "_id=" + id, null);
		c.moveToFirst();
		String name = c.getString(c.getColumnIndex("travel_name"));
		c.close();
		return name;
	}

	@Test
	public void startsFromTheLauncherAndShowsTheHelpTextWithNoTravels() {
		MainActivity main = startMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_help_string_view).getVisibility());
		assertEquals(View.GONE, list(main).getVisibility());
		// No ad is available, so the fallback layout replaces the banner.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_ad_minttbag).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void addingATravelStoresItAndOpensItsBag() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_add_travel);
		AlertDialog dialog = latestAlertDialog();
		EditText name = (EditText)dialog.findViewById(R.id.et_travel_name);

		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("  ");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("Jeju");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		((Spinner)dialog.findViewById(R.id.sp_travel_type)).setSelection(1);
		((EditText)dialog.findViewById(R.id.et_travel_member)).setText("Ann , Bo");
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		Cursor c = query(TravelsColumns.contentUri, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Jeju", c.getString(c.getColumnIndex("travel_name")));
		assertEquals(2, c.getInt(c.getColumnIndex("travel_type")));
		assertEquals("Ann,Bo", c.getString(c.getColumnIndex("member_list")));
		int id = c.getInt(c.getColumnIndex("_id"));

		assertEquals(View.VISIBLE, list(main).getVisibility());
		Intent bag = shadowOf(main).getNextStartedActivity();
		assertEquals(BagActivity.class.getName(), bag.getComponent().getClassName());
		assertEquals(id, bag.getIntExtra("travelid", -1));
		assertEquals(2, bag.getIntExtra("traveltype", -1));
	}

	@Test
	public void editingATravelSavesItAndAChangedMemberListAsksFirst() {
		long id = insertTravel("Busan", 1, "A");
		insertItem(id, "Passport", 0, 0, "", "A");
		MainActivity main = startMain();

		contextMenu(main, 0, R.id.travel_menu_edit);
		AlertDialog dialog = latestAlertDialog();
		assertEquals("Busan", ((EditText)dialog.findViewById(R.id.et_travel_name)).getText().toString());
		assertEquals("A", ((EditText)dialog.findViewById(R.id.et_travel_member)).getText().toString());
		((EditText)dialog.findViewById(R.id.et_travel_name)).setText("Busan 2");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Busan 2", travelName(id));

		contextMenu(main, 0, R.id.travel_menu_edit);
		dialog = latestAlertDialog();
		((Spinner)dialog.findViewById(R.id.sp_travel_type)).setSelection(2);
		((EditText)dialog.findViewById(R.id.et_travel_member)).setText("A,B");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		AlertDialog confirm = latestAlertDialog();
		assertNotSame(dialog, confirm);
		assertEquals(1, count(TravelsColumns.contentUri, "member_list='A'"));

		press(confirm, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, count(TravelsColumns.contentUri, "member_list='A,B' AND travel_type=3"));
		assertEquals(1, count(ItemsColumns.contentUri, "member_assign='A,B'"));
	}

	@Test
	public void copyingATravelCopiesItsItemsResetAndItsImages() {
		long id = insertTravel("Trip", 2, "A");
		insertItem(id, "Tent", 1, 1, "big one", "A");
		insertImage(id, "Ticket", "/data/ticket.jpg", "Seoul", 37.5, 127.0);
		MainActivity main = startMain();

		contextMenu(main, 0, R.id.travel_menu_copy);
		AlertDialog dialog = latestAlertDialog();
		assertEquals("Trip (1)", ((EditText)dialog.findViewById(R.id.et_travel_name)).getText().toString());
		((EditText)dialog.findViewById(R.id.et_travel_member)).setText("A,B");
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		Cursor copy = query(TravelsColumns.contentUri, "travel_name='Trip (1)'", null);
		assertTrue(copy.moveToFirst());
		assertEquals(2, copy.getInt(copy.getColumnIndex("travel_type")));
		long copyId = copy.getLong(copy.getColumnIndex("_id"));
		Cursor item = query(ItemsColumns.contentUri, "travel_id=" + copyId, null);
		assertTrue(item.moveToFirst());
		assertEquals("Tent", item.getString(item.getColumnIndex("item_name")));
		assertEquals(0, item.getInt(item.getColumnIndex("item_status")));
		assertEquals(0, item.getInt(item.getColumnIndex("item_priority")));
		assertEquals("", item.getString(item.getColumnIndex("item_memo")));
		assertEquals("A,B", item.getString(item.getColumnIndex("member_assign")));
		assertEquals(1, count(ImagesColumns.contentUri, "travel_id=" + copyId + " AND item_path='/data/ticket.jpg'"
				+ " AND map_address='Seoul' AND map_coordinate_Latitude=37.5 AND map_coordinate_longitude=127.0"));
		assertEquals(2, list(main).getCount());
	}

	@Test
	public void copyNamesTakeTheFirstFreeNumber() {
		insertTravel("Trip", 1, "A");
		insertTravel("Trip (1)", 1, "A");
		MainActivity main = startMain();

		// Newest first: "Trip" is the second row.
		contextMenu(main, 1, R.id.travel_menu_copy);
		assertEquals("Trip (2)", ((EditText)latestAlertDialog().findViewById(R.id.et_travel_name)).getText().toString());
	}

	@Test
	public void deletingATravelDeletesItsItemsAndImages() {
		long id = insertTravel("Gone", 1, "A");
		insertItem(id, "Map", 0, 0, "", "A");
		insertImage(id, "Ticket", "/data/t.jpg", "", 0, 0);
		long kept = insertTravel("Kept", 1, "A");
		insertItem(kept, "Map", 0, 0, "", "A");
		MainActivity main = startMain();

		contextMenu(main, 1, R.id.travel_menu_delete);
		press(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

		assertEquals(0, count(TravelsColumns.contentUri, "_id=" + id));
		assertEquals(0, count(ItemsColumns.contentUri, "travel_id=" + id));
		assertEquals(0, count(ImagesColumns.contentUri, "travel_id=" + id));
		assertEquals(1, count(ItemsColumns.contentUri, "travel_id=" + kept));
		assertEquals(1, list(main).getCount());
	}

	@Test
	public void deleteModeSelectsDeletesAndCloses() {
		long first = insertTravel("One", 1, "A");
		insertItem(first, "Map", 0, 0, "", "A");
		insertTravel("Two", 1, "A");
		insertTravel("Three", 1, "A");
		MainActivity main = startMain();
		TravelListAdapter adapter = (TravelListAdapter)list(main).getAdapter();

		shadowOf(main).clickMenuItem(R.id.action_del_travel);
		assertEquals(MainActivity.Mode.DB_DELETE, adapter.selectionMode);
		CheckBox box = (CheckBox)row(list(main), 2).findViewById(R.id.cb_travel_check);
		assertEquals(View.VISIBLE, box.getVisibility());

		clickRow(list(main), 2);
		clickRow(list(main), 0);
		clickRow(list(main), 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(main).clickMenuItem(R.id.action_more_delete);
		idle();
		// Only "One", the oldest, was left checked.
		assertEquals(2, list(main).getCount());
		assertEquals(0, count(TravelsColumns.contentUri, "_id=" + first));
		assertEquals(0, count(ItemsColumns.contentUri, "travel_id=" + first));

		// Select all, then again deselects all: nothing is deleted.
		shadowOf(main).clickMenuItem(R.id.action_more_select_all);
		assertTrue(((CheckBox)row(list(main), 1).findViewById(R.id.cb_travel_check)).isChecked());
		shadowOf(main).clickMenuItem(R.id.action_more_select_all);
		shadowOf(main).clickMenuItem(R.id.action_more_delete);
		assertEquals(2, list(main).getCount());

		shadowOf(main).clickMenuItem(R.id.action_more_close);
		assertEquals(MainActivity.Mode.NORMAL, adapter.selectionMode);
		assertEquals(View.GONE, row(list(main), 0).findViewById(R.id.cb_travel_check).getVisibility());

		// Deleting every travel ends the mode by itself.
		shadowOf(main).clickMenuItem(R.id.action_del_travel);
		shadowOf(main).clickMenuItem(R.id.action_more_select_all);
		shadowOf(main).clickMenuItem(R.id.action_more_delete);
		assertEquals(0, count(TravelsColumns.contentUri, null));
		assertEquals(MainActivity.Mode.NORMAL, adapter.selectionMode);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_help_string_view).getVisibility());
	}

	@Test
	public void backLeavesDeleteModeThenOpensTheExitDialogWhoseOkFinishes() {
		insertTravel("One", 1, "A");
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_del_travel);
		main.onBackPressed();
		assertEquals(MainActivity.Mode.NORMAL, ((TravelListAdapter)list(main).getAdapter()).selectionMode);

		main.onBackPressed();
		AlertDialog exit = latestAlertDialog();
		ExitDialog fragment = (ExitDialog)main.getFragmentManager().findFragmentByTag("Exit");
		assertNotNull(fragment.adView.getParent());
		press(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		// A second exit dialog shows the same banner again.
		main.onBackPressed();
		AlertDialog again = latestAlertDialog();
		assertNotSame(exit, again);
		assertTrue(fragment.adView.isAttachedToWindow());
		press(again, AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theSettingsResultRefreshesTheList() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_setting_travel);
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

		insertTravel("Restored", 1, "A");
		shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, list(main).getVisibility());
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
		assertEquals(1, list(main).getCount());
		assertEquals(View.VISIBLE, list(main).getVisibility());
	}

	@Test
	public void theStorePageDialogShowsOnlyWhenTheLastOneIsOverSevenDaysOld() {
		long day = 24L * 60 * 60 * 1000;
		app().getSharedPreferences("caldeza_defalut_pref", 0).edit()
				.putLong("last_show_time", System.currentTimeMillis() - 6 * day).commit();
		startMain();
		assertNull(latestAlertDialog());

		app().getSharedPreferences("caldeza_defalut_pref", 0).edit()
				.putLong("last_show_time", System.currentTimeMillis() - 8 * day).commit();
		MainActivity main = startMain();
		AlertDialog paid = latestAlertDialog();
		assertTrue(paid.isShowing());
		press(paid, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
		assertTrue(app().getSharedPreferences("caldeza_defalut_pref", 0).getLong("last_show_time", 0)
				> System.currentTimeMillis() - day);
	}
}
