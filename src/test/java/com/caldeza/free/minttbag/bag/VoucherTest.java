/*
 * Robolectric tests of vouchers, the pictures kept per travel in the bag's photo grid. Each is
 * added through a dialog from the gallery, the camera or a map snapshot, answered with an activity
 * result, and stored as a row of the images table with its file path and, for maps, its address
 * and coordinates. TestGeocoder replaces Geocoder for the whole class and is cleared before each
 * test. The grid's last cell adds a voucher, so n stored vouchers give n + 1 cells.
 */
package com.caldeza.free.minttbag.bag;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.TestGeocoder;
import com.caldeza.free.minttbag.database.MintTBagContract.ImagesColumns;
import com.caldeza.free.minttbag.map.GoogleMapsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class VoucherTest {

	/**
	 * The geocoder's addresses are static, so they are emptied before each test to keep lookups
	 * from leaking between tests.
	 */
	@Before
	public void noAddresses() {
		TestGeocoder.reset();
	}

	private static GridView photos(BagActivity bag) {
		return (GridView)bag.findViewById(R.id.gv_bag_photo_drawer);
	}

	/** Taps the "add" cell, types the name and picks the source in the voucher dialog. */
	private static Intent addVoucher(BagActivity bag, String name, int source) {
		// Tapping the last cell opens the voucher dialog; the chosen source button starts an
		// activity for a result, whose intent is returned so the test can answer it with
		// receiveResult.
		GridView grid = photos(bag);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		idle();
		android.app.Dialog dialog = latestAlertDialog();
		((TextView)dialog.findViewById(R.id.et_item_name)).setText(name);
		dialog.findViewById(source).performClick();
		idle();
		return shadowOf(bag).getNextStartedActivityForResult().intent;
	}

	/**
	 * Fails the test unless a row with that title exists, and leaves the cursor on the first
	 * match.
	 */
	private static Cursor voucher(String title) {
		Cursor c = query(ImagesColumns.contentUri, "item_title='" + title + "'", null);
		assertTrue(c.moveToFirst());
		return c;
	}

	/**
	 * A down then an up at the same point and instant, which a view takes as a tap; idling then
	 * lets any posted work run.
	 */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * The map fragment's view is cast to a TextView, whose text carries the coordinates and
	 * address the tests check.
	 */
	static TextView mapView(Activity maps) {
		return (TextView)maps.getFragmentManager().findFragmentById(R.id.map).getView();
	}

	@Test
	public void aGalleryPictureIsCopiedIntoTheAppsStorage() throws Exception {
		insertTravel("Jeju", 1, "A");
		BagActivity bag = openBag("Jeju");
		Intent pick = addVoucher(bag, "Hotel", R.id.bt_item_gallery);
		// The gallery source asks for any image type.
		assertEquals("image/*", pick.getType());

		File picked = File.createTempFile("picked", ".jpg");
		Files.write(picked.toPath(), new byte[] { 1, 2, 3 });
		// The picked file comes back as a file: URI; the app copies its bytes to a new path, so
		// the stored path differs while the three bytes match, and with no location the latitude
		// stays 0.
		shadowOf(bag).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Cursor c = voucher("Hotel");
		File copy = new File(c.getString(c.getColumnIndex("item_path")));
		assertNotEquals(picked, copy);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));
		assertEquals(0, c.getDouble(c.getColumnIndex("map_coordinate_Latitude")), 0);
		assertEquals(2, photos(bag).getCount());
	}

	/**
	 * The system's media provider, which Android asks to scan the camera's output file when an app
	 * that targets an old SDK hands on a file: URI; it leaves the URI as it is.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any method by turning the path in arg back into a file: URI under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String authority, String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining methods are the empty answers ContentProvider requires.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aCameraShotIsStoredAndACancelledOneAddsNothing() {
		// Registers MediaScanner under the media authority before the camera is used.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		insertTravel("Jeju", 1, "A");
		BagActivity bag = openBag("Jeju");
		Intent camera = addVoucher(bag, "Gate", R.id.bt_item_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled capture with no data must leave the images table empty.
		shadowOf(bag).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals(0, count(ImagesColumns.contentUri, null));

		camera = addVoucher(bag, "Gate", R.id.bt_item_camera);
		// The file the app chose travels in EXTRA_OUTPUT; with no data intent on success, the
		// stored path is that file's path.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(bag).receiveResult(camera, Activity.RESULT_OK, null);
		Cursor c = voucher("Gate");
		assertEquals(output.getPath(), c.getString(c.getColumnIndex("item_path")));
	}

	@Test
	public void aMapSnapshotIsStoredWithItsAddressAndCoordinates() {
		// One address serves every lookup; after the tap at the map's center the shown text gains
		// its address line.
		TestGeocoder.addresses.add(TestGeocoder.address("City Hall", "110 Sejong-daero, Seoul", 37.5665, 126.978));
		insertTravel("Seoul", 1, "A");
		BagActivity bag = openBag("Seoul");
		Intent pick = addVoucher(bag, "Meeting point", R.id.bt_item_map);
		// map_used_type 1 opens the map to pick a point; type 2 is the show-only mode used later.
		assertEquals(1, pick.getIntExtra("map_used_type", 0));

		Activity maps = Robolectric.buildActivity(GoogleMapsActivity.class, pick).setup().get();
		idle();
		TextView map = mapView(maps);
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		assertTrue(map.getText().toString().contains("110 Sejong-daero, Seoul"));

		// Saving writes a JPEG to the URI the bag passed as the output string extra, sets
		// RESULT_OK and finishes.
		shadowOf(maps).clickMenuItem(R.id.action_maps_save);
		assertTrue(maps.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
		File jpeg = new File(Uri.parse(pick.getStringExtra("output")).getPath());
		assertTrue(jpeg.length() > 0);

		// The map activity's result is handed to the bag by hand; the stored row then takes the
		// JPEG's path, the address and a nonzero latitude.
		shadowOf(bag).receiveResult(pick, Activity.RESULT_OK, shadowOf(maps).getResultIntent());
		Cursor c = voucher("Meeting point");
		assertEquals(jpeg.getPath(), c.getString(c.getColumnIndex("item_path")));
		assertEquals("110 Sejong-daero, Seoul", c.getString(c.getColumnIndex("map_address")));
		assertNotEquals(0, c.getDouble(c.getColumnIndex("map_coordinate_Latitude")), 0);
	}

	@Test
	public void aVoucherIsDeletedFromItsDeleteButton() {
		long id = insertTravel("Jeju", 1, "A");
		// The paths point at no file; only the rows and the cells are checked.
		insertImage(id, "Old", "/nowhere/old.jpg", "", 0, 0);
		insertImage(id, "Kept", "/nowhere/kept.jpg", "", 0, 0);
		BagActivity bag = openBag("Jeju");
		GridView grid = photos(bag);
		assertEquals(3, grid.getCount());

		// Newest first: "Kept" is the first cell.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Old", ((TextView)cell.findViewById(R.id.tv_photoview_title)).getText().toString());
		// The delete button removes the row at once, with no dialog to confirm, leaving one
		// voucher and the add cell.
		cell.findViewById(R.id.iv_delete_photo).performClick();
		assertEquals(0, count(ImagesColumns.contentUri, "item_title='Old'"));
		assertEquals(2, grid.getCount());
	}

	@Test
	public void aMapVoucherOpensShowOnlyOnTheMap() {
		long id = insertTravel("Jeju", 1, "A");
		// Newest first puts Photo at cell 0 and Harbor at cell 1.
		insertImage(id, "Harbor", "/nowhere/h.jpg", "Jeju port", 33.52, 126.54);
		insertImage(id, "Photo", "/nowhere/p.jpg", "", 0, 0);
		BagActivity bag = openBag("Jeju");

		// A voucher without a location opens nothing.
		photos(bag).performItemClick(null, 0, 0);
		assertNull(shadowOf(bag).getNextStartedActivity());
		// Harbor has an address and coordinates, so it opens the map in show mode, type 2.
		photos(bag).performItemClick(null, 1, 1);
		Intent show = shadowOf(bag).getNextStartedActivity();
		assertEquals(2, show.getIntExtra("map_used_type", 0));

		Activity maps = Robolectric.buildActivity(GoogleMapsActivity.class, show).setup().get();
		idle();
		// The shown text starts with the coordinates as (latitude, longitude) and includes the
		// address.
		assertTrue(mapView(maps).getText().toString().startsWith("(33.52, 126.54)"));
		assertTrue(mapView(maps).getText().toString().contains("Jeju port"));
		// The menu is built by hand on a fresh RoboMenu; in show mode both search and save are
		// hidden.
		RoboMenu menu = new RoboMenu(maps);
		maps.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_maps_search).isVisible());
		assertFalse(menu.findItem(R.id.action_maps_save).isVisible());
	}
}
