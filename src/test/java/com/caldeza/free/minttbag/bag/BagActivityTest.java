/*
 * Robolectric tests of the bag screen, each reached the way a user reaches it: rows go in through
 * the provider, the main list starts and the travel's row is tapped. They cover the item order,
 * the drawer that adds the type's stock items and the user's own items, the check, star, memo and
 * member controls, and whether the memo and member dialogs still target their row after the screen
 * is rebuilt from saved state. Results are read back from the provider by row _id as well as from
 * the views.
 */
package com.caldeza.free.minttbag.bag;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeza.free.minttbag.PackingItems;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BagActivityTest {

	private static ListView items(BagActivity bag) {
		return (ListView)bag.findViewById(R.id.lv_bag_item_list);
	}

	/**
	 * row() lays the list out again, so the text follows the list's current data.
	 */
	private static String name(ListView list, int position) {
		return ((TextView)row(list, position).findViewById(R.id.tv_item_name)).getText().toString();
	}

	/**
	 * Leaves the cursor open and positioned on the row with that _id.
	 */
	private static Cursor item(long id) {
		Cursor c = query(ItemsColumns.contentUri, "_id=" + id, null);
		c.moveToFirst();
		return c;
	}

	private static int intOf(long id, String column) {
		Cursor c = item(id);
		return c.getInt(c.getColumnIndex(column));
	}

	private static String stringOf(long id, String column) {
		Cursor c = item(id);
		return c.getString(c.getColumnIndex(column));
	}

	/** The drawer entry's title as the grid draws it. */
	private static String drawerTitle(GridView grid, int position) {
		// A null convertView makes the adapter inflate a fresh entry, so the text is what it binds
		// for that position even if the grid has not laid it out.
		View entry = grid.getAdapter().getView(position, null, grid);
		return ((TextView)entry.findViewById(R.id.tv_drawer_title)).getText().toString();
	}

	@Test
	public void openingATravelShowsItsItemsStarredFirstThenUncheckedThenNewest() {
		// Expected order, traced: Passport is the only starred row, so it leads; Visa and Map are
		// both unchecked, and Visa was inserted later, so it comes before Map; Cash is done, so it
		// is last. Tent belongs to another travel and must stay out, which the count of 4 checks.
		long id = insertTravel("Jeju", 1, "A");
		insertItem(id, "Map", 0, 0, "", "A");
		insertItem(id, "Cash", 1, 0, "", "A");
		insertItem(id, "Passport", 0, 1, "", "A");
		insertItem(id, "Visa", 0, 0, "", "A");
		insertItem(insertTravel("Other", 1, "A"), "Tent", 0, 0, "", "A");

		BagActivity bag = openBag("Jeju");
		assertEquals("Jeju", bag.getActionBar().getTitle());
		ListView list = items(bag);
		assertEquals(4, list.getCount());
		assertEquals("Passport", name(list, 0));
		assertEquals("Visa", name(list, 1));
		assertEquals("Map", name(list, 2));
		assertEquals("Cash", name(list, 3));
		// A done row is drawn checked and disabled.
		assertTrue(((CheckBox)row(list, 3).findViewById(R.id.item_checkBox)).isChecked());
		assertFalse(row(list, 3).findViewById(R.id.tv_item_name).isEnabled());
	}

	@Test
	public void theDrawerAddsTheTypesItemsAndTheUsersItems() {
		// The user's own items are one comma-separated string in their own preferences file; they
		// follow the built-in items of the travel's type, here the camping list for type 2, so
		// Rope sits at index builtIn.
		app().getSharedPreferences("caldeza.mintbag.useritems", 0).edit().putString("user_items", "Rope,Lamp").commit();
		long id = insertTravel("Camp", 2, "A,B");
		BagActivity bag = openBag("Camp");
		GridView drawer = (GridView)bag.findViewById(R.id.gv_bag_item_drawer);
		int builtIn = PackingItems.CampingItem.values().length;
		assertEquals(builtIn + 2, drawer.getCount());
		assertEquals("Tent", drawerTitle(drawer, 2));
		assertEquals("Rope", drawerTitle(drawer, builtIn));

		// A drawer click needs only the position: the view is null and the id equals the position.
		// Position 2 adds Tent and position builtIn + 1 adds Lamp, the second user item.
		drawer.performItemClick(null, 2, 2);
		drawer.performItemClick(null, builtIn + 1, builtIn + 1);
		assertEquals(2, items(bag).getCount());
		// A drawer-added item starts unchecked, unstarred, with an empty memo and assigned to
		// every member of the travel, here A,B.
		Cursor added = query(ItemsColumns.contentUri, "travel_id=" + id + " AND item_name='Tent'", null);
		assertTrue(added.moveToFirst());
		assertEquals(0, added.getInt(added.getColumnIndex("item_status")));
		assertEquals(0, added.getInt(added.getColumnIndex("item_priority")));
		assertEquals("", added.getString(added.getColumnIndex("item_memo")));
		assertEquals("A,B", added.getString(added.getColumnIndex("member_assign")));
		assertEquals(1, count(ItemsColumns.contentUri, "travel_id=" + id + " AND item_name='Lamp'"));
		// The home-screen widgets are told to redraw.
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
				shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void eachTypeListsItsOwnItemsAndTitlesHideWhenTheSettingIsOff() {
		// Two preference files: one holds the single user item, the other turns off the setting
		// that shows drawer titles.
		app().getSharedPreferences("caldeza.mintbag.useritems", 0).edit().putString("user_items", "Rope").commit();
		app().getSharedPreferences("caldeza.minttbag.commonpre", 0).edit().putBoolean("show_item_description", false).commit();
		insertTravel("Abroad", 1, "A");
		insertTravel("Daily", 3, "A");

		GridView travel = (GridView)openBag("Abroad").findViewById(R.id.gv_bag_item_drawer);
		assertEquals(PackingItems.TravelItem.values().length + 1, travel.getCount());
		// getItem gives one map per entry; its name stays set while the drawn title is empty, so
		// the setting affects only the display.
		assertEquals("Airline ticket", ((java.util.Map<?, ?>)travel.getAdapter().getItem(0)).get("name"));
		assertEquals("", drawerTitle(travel, 0));
		assertEquals("Rope", drawerTitle(travel, travel.getCount() - 1));

		// Daily, type 3, gets its own list plus the same single user item.
		GridView daily = (GridView)openBag("Daily").findViewById(R.id.gv_bag_item_drawer);
		assertEquals(PackingItems.DailyItem.values().length + 1, daily.getCount());
	}

	@Test
	public void tappingAnItemChecksAndUnchecksIt() {
		long id = insertItem(insertTravel("Jeju", 1, "A"), "Map", 0, 0, "", "A");
		BagActivity bag = openBag("Jeju");
		// Each tap flips item_status between 0 and 1, writes it to the provider and redraws the
		// row disabled while done.
		clickRow(items(bag), 0);
		assertEquals(1, intOf(id, "item_status"));
		assertFalse(row(items(bag), 0).findViewById(R.id.tv_item_name).isEnabled());
		clickRow(items(bag), 0);
		assertEquals(0, intOf(id, "item_status"));
	}

	@Test
	public void theStarButtonTogglesThePriorityAndMovesTheItemUp() {
		long travel = insertTravel("Jeju", 1, "A");
		long map = insertItem(travel, "Map", 0, 0, "", "A");
		insertItem(travel, "Cash", 0, 0, "", "A");
		BagActivity bag = openBag("Jeju");
		// With equal status and priority the later insert, Cash, sorts first, so Map starts at
		// position 1; starring it writes priority 1 and moves it to 0, and a second press writes 0
		// back.
		assertEquals("Map", name(items(bag), 1));

		row(items(bag), 1).findViewById(R.id.ib_item_priority).performClick();
		assertEquals(1, intOf(map, "item_priority"));
		assertEquals("Map", name(items(bag), 0));
		row(items(bag), 0).findViewById(R.id.ib_item_priority).performClick();
		assertEquals(0, intOf(map, "item_priority"));
	}

	@Test
	public void theMemoIsEditedAndShownInTheListWhenTheSettingIsOn() {
		// With show_memo_inlist on, each row shows its memo frame, the text prefixed with "memo:
		// ".
		app().getSharedPreferences("caldeza.minttbag.commonpre", 0).edit().putBoolean("show_memo_inlist", true).commit();
		long id = insertItem(insertTravel("Jeju", 1, "A"), "Map", 0, 0, "old", "A");
		BagActivity bag = openBag("Jeju");

		// The memo button opens a dialog filled with the current memo; the positive button stores
		// the edited text.
		row(items(bag), 0).findViewById(R.id.ib_item_memo).performClick();
		AlertDialog dialog = latestAlertDialog();
		EditText memo = (EditText)dialog.findViewById(R.id.et_memo);
		assertEquals("old", memo.getText().toString());
		memo.setText("the paper one");
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals("the paper one", stringOf(id, "item_memo"));
		View row = row(items(bag), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_memo_frame).getVisibility());
		assertEquals("memo: the paper one", ((TextView)row.findViewById(R.id.tv_memo)).getText().toString());
	}

	@Test
	public void membersAreAssignedWithTheMemberButtonShownForTwoOrMore() {
		// Group has two members and Solo one; the member button is gone with one member and
		// visible with two, reading All while every member is assigned.
		long id = insertItem(insertTravel("Group", 1, "Ann,Bo"), "Tent", 0, 0, "", "Ann,Bo");
		insertItem(insertTravel("Solo", 1, "Ann"), "Map", 0, 0, "", "Ann");

		BagActivity solo = openBag("Solo");
		assertEquals(View.GONE, row(items(solo), 0).findViewById(R.id.sp_item_member).getVisibility());

		BagActivity bag = openBag("Group");
		Button members = (Button)row(items(bag), 0).findViewById(R.id.sp_item_member);
		assertEquals(View.VISIBLE, members.getVisibility());
		assertEquals("All", members.getText().toString());

		members.performClick();
		AlertDialog dialog = latestAlertDialog();
		// Rows: All, Ann, Bo. Unchecking Bo unchecks All too.
		ListView choices = dialog.getListView();
		clickRow(choices, 2);
		assertFalse(choices.isItemChecked(0));
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		// The stored assignment is the names left checked, here just Ann, and the row's button
		// shows the same text.
		assertEquals("Ann", stringOf(id, "member_assign"));
		assertEquals("Ann", ((Button)row(items(bag), 0).findViewById(R.id.sp_item_member)).getText().toString());
	}

	@Test
	public void theMemoAndMemberDialogsKeepTheirRowWhenTheBagIsRestored() {
		// Tent sorts before Map as the later insert; using Map, the second row, means a dialog
		// that wrote to any other row would change Tent, which the checks on Tent rule out.
		long travel = insertTravel("Group", 1, "Ann,Bo");
		long map = insertItem(travel, "Map", 0, 0, "", "Ann,Bo");
		long tent = insertItem(travel, "Tent", 0, 0, "", "Ann,Bo");
		BagActivity bag = openBag("Group");

		// Rows: Tent, Map. Each dialog is opened on Map, the second row.
		row(items(bag), 1).findViewById(R.id.ib_item_memo).performClick();
		// The dialog taken after the rebuild is the latest one shown, and saving through it must
		// still reach Map's row.
		bag = restored(bag);
		AlertDialog dialog = latestAlertDialog();
		((EditText)dialog.findViewById(R.id.et_memo)).setText("folded");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("folded", stringOf(map, "item_memo"));
		assertEquals("", stringOf(tent, "item_memo"));

		row(items(bag), 1).findViewById(R.id.sp_item_member).performClick();
		bag = restored(bag);
		dialog = latestAlertDialog();
		clickRow(dialog.getListView(), 2);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ann", stringOf(map, "member_assign"));
		assertEquals("Ann,Bo", stringOf(tent, "member_assign"));
	}
}
