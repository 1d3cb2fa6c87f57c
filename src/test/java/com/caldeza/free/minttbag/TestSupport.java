/*
 * Shared test helpers that write rows through the app's content resolver, so they reach the same
 * provider and database the screens read, and that drive activities the way Android would. A run
 * of screens begins with startMain, from the manifest's launch intent, and moves on with
 * startNext, which builds whatever activity the previous one asked for; openBag chains these with
 * a tap on the main list. The helpers that drive screens end with idle(), draining the main looper
 * so work posted by a click or a start has run before the caller asserts.
 */
package com.caldeza.free.minttbag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.caldeza.free.minttbag.bag.BagActivity;
import com.caldeza.free.minttbag.database.MintTBagContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the tests: rows through the app's provider, and the app's screens as it starts them. */
public final class TestSupport {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the tasks queued on the main looper, so posted UI work has happened before the next
	 * assertion.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the new row's _id, parsed from the URI the provider returns for the insert; members
	 * is a comma-separated list such as "A,B".
	 */
	public static long insertTravel(String name, int type, String members) {
		ContentValues values = new ContentValues();
		values.put("travel_name", name);
		values.put("travel_type", type);
		values.put("member_list", members);
		return ContentUris.parseId(app().getContentResolver().insert(MintTBagContract.TravelsColumns.contentUri, values));
	}

	public static long insertItem(long travelId, String name, int status, int priority, String memo, String members) {
		ContentValues values = new ContentValues();
		values.put("travel_id", travelId);
		values.put("item_name", name);
		values.put("item_status", status);
		values.put("item_priority", priority);
		values.put("item_memo", memo);
		values.put("member_assign", members);
		return ContentUris.parseId(app().getContentResolver().insert(MintTBagContract.ItemsColumns.contentUri, values));
	}

	public static long insertImage(long travelId, String title, String path, String address, double latitude, double longitude) {
		ContentValues values = new ContentValues();
		values.put("travel_id", travelId);
		values.put("item_title", title);
		values.put("item_path", path);
		values.put("map_address", address);
		values.put("map_coordinate_Latitude", latitude);
		values.put("map_coordinate_longitude", longitude);
		return ContentUris.parseId(app().getContentResolver().insert(MintTBagContract.ImagesColumns.contentUri, values));
	}

	/**
	 * A null projection returns every column; the caller owns the cursor and must close it.
	 */
	public static Cursor query(Uri uri, String selection, String sortOrder) {
		return app().getContentResolver().query(uri, null, selection, null, sortOrder);
	}

	/**
	 * Closes the cursor itself, unlike query().
	 */
	public static int count(Uri uri, String selection) {
		Cursor c = query(uri, selection, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Idles first so a dialog shown by posted work exists; the cast fails if the latest dialog is
	 * not an AlertDialog.
	 */
	public static AlertDialog latestAlertDialog() {
		idle();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	/**
	 * button is a constant such as AlertDialog.BUTTON_POSITIVE; idling afterwards lets the work
	 * the click posts finish.
	 */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** The launcher activity, started from the intent Android builds from the manifest. */
	public static MainActivity startMain() {
		// Built with the intent the package manager derives from the manifest, as StartApp does,
		// but the activity class is fixed to MainActivity.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
		return main;
	}

	/**
	 * populateItems lays the adapter's rows out so child views exist; getChildAt counts from the
	 * first visible row, so position 5 with first visible 3 returns child 2, and a row off screen
	 * gives null.
	 */
	public static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static void clickRow(ListView list, int position) {
		// Passes the row view, position and adapter id, the same arguments a real tap gives the
		// item-click listener.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Starts the activity that the given one asked for, as Android would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a second call yields the next
		// started activity, if any.
		Intent next = shadowOf(from).getNextStartedActivity();
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}

	/** The screen as Android brings it back after its process was ended, from the state it saved. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T restored(T activity) {
		// Saves state through Instrumentation as the framework does before the process ends, then
		// builds a new instance of the same class with the original intent; setup(state) hands the
		// bundle to onCreate and onRestoreInstanceState. The old instance is left as it is.
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(activity, state);
		T back = (T)Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
		idle();
		return back;
	}

	/** The travel's bag, opened by tapping the travel in the main list. */
	public static BagActivity openBag(String travelName) {
		MainActivity main = startMain();
		ListView list = (ListView)main.findViewById(R.id.lv_main_travel_list);
		// Each list entry is the adapter's cursor moved to that row, so the name is read straight
		// from it; the first match is opened, and no match ends in an AssertionError.
		for (int i = 0; i < list.getCount(); i++) {
			Cursor c = (Cursor)list.getItemAtPosition(i);
			if (travelName.equals(c.getString(c.getColumnIndex("travel_name")))) {
				clickRow(list, i);
				return startNext(main, BagActivity.class);
			}
		}
		throw new AssertionError("no travel " + travelName);
	}
}
