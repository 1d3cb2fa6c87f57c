/*
 * Robolectric tests for the user items screen, reached from main through settings. User items are
 * kept as one comma-joined string in shared preferences. Adding goes through a name dialog whose
 * OK button is disabled for some names and which refuses known names with a toast. Renaming and
 * deleting an entry also rename or delete the matching item rows in every travel.
 */
package com.caldeza.free.minttbag.setting;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.caldeza.free.minttbag.MainActivity;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserImageManagementActivityTest {

	/** The user items screen, opened from the settings that the main screen opens. */
	private static UserImageManagementActivity open() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_setting_travel);
		SettingActivity settings = startNext(main, SettingActivity.class);
		settings.findViewById(R.id.set_btn_user_items).performClick();
		return startNext(settings, UserImageManagementActivity.class);
	}

	private static String stored() {
		// An empty string when nothing is stored.
		return app().getSharedPreferences("caldeza.mintbag.useritems", 0).getString("user_items", "");
	}

	/** Opens the add dialog, types the name and presses OK if it is enabled; gives whether it was. */
	private static boolean add(UserImageManagementActivity items, String name) {
		shadowOf(items).clickMenuItem(R.id.action_add_item);
		AlertDialog dialog = latestAlertDialog();
		((EditText)dialog.findViewById(R.id.et_item_name)).setText(name);
		// A disabled OK button is reported as false, and nothing is pressed.
		boolean enabled = dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled();
		if (enabled)
			press(dialog, AlertDialog.BUTTON_POSITIVE);
		return enabled;
	}

	@Test
	public void addingAnItemDropsATrailingCommaAndRefusesKnownNames() {
		UserImageManagementActivity items = open();
		assertFalse(add(items, ""));
		// Commas are removed from the name, so "Rope," is stored as "Rope".
		assertTrue(add(items, "Rope,"));
		assertEquals("Rope", stored());
		assertTrue(add(items, "Lamp"));
		assertEquals("Rope,Lamp", stored());
		assertEquals(2, ((ListView)items.findViewById(R.id.lv_useritem_list)).getCount());

		String exists = items.getString(R.string.bag_add_item_error_already_exist);
		// The button is enabled for "TENT" but the name is refused with a toast, though it is not
		// in the stored list. The check therefore covers names beyond the user's own items.
		assertTrue(add(items, "TENT"));
		assertEquals(exists, ShadowToast.getTextOfLatestToast());
		assertTrue(add(items, "passport"));
		// "passport" and "rope" are both refused; the second matches "Rope" despite the case
		// difference.
		assertTrue(add(items, "rope"));
		assertEquals("Rope,Lamp", stored());
		// Inner commas are removed as well, joining the pieces into one name: ",Ham,mock" becomes
		// "Hammock".
		assertTrue(add(items, ",Ham,mock"));
		assertEquals("Rope,Lamp,Hammock", stored());
	}

	@Test
	public void renamingAnItemRenamesItInEveryTravel() {
		app().getSharedPreferences("caldeza.mintbag.useritems", 0).edit().putString("user_items", "Rope,Lamp").commit();
		insertItem(insertTravel("One", 2, "A"), "Rope", 0, 0, "", "A");
		insertItem(insertTravel("Two", 2, "A"), "Rope", 1, 0, "", "A");
		UserImageManagementActivity items = open();

		clickRow((ListView)items.findViewById(R.id.lv_useritem_list), 0);
		AlertDialog dialog = latestAlertDialog();
		EditText name = (EditText)dialog.findViewById(R.id.et_item_name);
		assertEquals("Rope", name.getText().toString());
		name.setText("ROPE");
		// A name that differs from an existing one only by case keeps OK disabled in the rename
		// dialog.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("Co,rd");
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals("Cord,Lamp", stored());
		// Both travels' rows were renamed, including the checked one in "Two".
		assertEquals(2, count(ItemsColumns.contentUri, "item_name='Cord'"));
		assertEquals(0, count(ItemsColumns.contentUri, "item_name='Rope'"));
	}

	@Test
	public void deletingAnItemDeletesItFromEveryTravel() {
		app().getSharedPreferences("caldeza.mintbag.useritems", 0).edit().putString("user_items", "Rope,Lamp").commit();
		insertItem(insertTravel("One", 2, "A"), "Rope", 0, 0, "", "A");
		insertItem(insertTravel("Two", 2, "A"), "Lamp", 0, 0, "", "A");
		UserImageManagementActivity items = open();
		ListView list = (ListView)items.findViewById(R.id.lv_useritem_list);

		// Each row has its own delete button; a confirm dialog follows.
		row(list, 0).findViewById(R.id.ib_delete_useritem).performClick();
		press(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

		assertEquals("Lamp", stored());
		assertEquals(1, list.getCount());
		assertEquals(0, count(ItemsColumns.contentUri, "item_name='Rope'"));
		// Rows of the other item are kept.
		assertEquals(1, count(ItemsColumns.contentUri, "item_name='Lamp'"));
	}
}
