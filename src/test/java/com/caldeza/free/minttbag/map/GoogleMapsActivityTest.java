/*
 * Robolectric tests that drive the map picker screen against a shadowed geocoder, whose address
 * list and failure field each test fills before it acts. The map fragment's view is a TextView
 * whose text shows the marker's coordinates and address, so touch events sent to it act as map
 * gestures and its text is what the tests check. Setup opens the screen in pick type 1 with a
 * temporary output file, and the search tests run the autocomplete adapter's filter by hand and
 * wait for its published count.
 */
package com.caldeza.free.minttbag.map;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.TestGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class GoogleMapsActivityTest {

	/**
	 * Rebuilt before each test; the snapshot test replaces both fields with a screen opened in
	 * another pick type.
	 */
	private GoogleMapsActivity maps;
	private TextView map;

	@Before
	public void openTheMapToPickAPlace() throws IOException {
		// Clears the addresses and failure left by an earlier test, since the geocoder's state
		// outlives each activity.
		TestGeocoder.reset();
		Intent pick = new Intent(app(), GoogleMapsActivity.class)
				.putExtra("map_used_type", 1)
				.putExtra("output", Uri.fromFile(File.createTempFile("map", ".jpg")).toString())
				.putExtra("item_title", "Spot");
		maps = Robolectric.buildActivity(GoogleMapsActivity.class, pick).setup().get();
		// Runs work the screen posted during setup before the fragment's view is looked up.
		idle();
		map = (TextView)maps.getFragmentManager().findFragmentById(R.id.map).getView();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same moment; the trailing zero is the meta state.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Lets handlers the view posted for this event run, so the marker and its text are updated
		// before the next event or assertion.
		idle();
	}

	private void tapCenter() {
		touch(MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f);
		touch(MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f);
	}

	/** Runs one pass of the search box's filter and gives the count it published, -1 for none. */
	private int filter(AutoCompleteTextView search, String text) throws InterruptedException {
		// Integer.MIN_VALUE marks that no count has been published yet, since -1 is a real result.
		final AtomicInteger published = new AtomicInteger(Integer.MIN_VALUE);
		((PlaceAutocompleteAdapter)search.getAdapter()).getFilter().filter(text, new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int count) {
				published.set(count);
			}
		});
		// Polls at most 500 times with a 10 ms sleep, about 5 seconds. Each pass idles the main
		// looper, where the filter delivers its results. On timeout the sentinel is returned.
		for (int i = 0; i < 500 && published.get() == Integer.MIN_VALUE; i++) {
			Thread.sleep(10);
			idle();
		}
		return published.get();
	}

	@Test
	public void searchingAPlaceMovesTheMarkerThereWithItsAddress() throws Exception {
		// One geocoder address, so the filter below must publish exactly one suggestion.
		TestGeocoder.addresses.add(TestGeocoder.address("Seongsan Ilchulbong", "Seongsan-eup, Seogwipo", 33.458, 126.942));
		shadowOf(maps).clickMenuItem(R.id.action_maps_search);
		assertEquals(View.VISIBLE, maps.findViewById(R.id.rl_maps_search_frame).getVisibility());

		AutoCompleteTextView search = (AutoCompleteTextView)maps.findViewById(R.id.et_map_search_edit);
		assertEquals(1, filter(search, "Seongsan"));
		PlaceAutocompleteAdapter adapter = (PlaceAutocompleteAdapter)search.getAdapter();
		// Inflates a fresh suggestion row with no recycled view and no parent.
		View suggestion = adapter.getView(0, null, null);
		assertEquals("Seongsan Ilchulbong", ((TextView)suggestion.findViewById(R.id.tv_address_title)).getText().toString());
		assertEquals("Seongsan-eup, Seogwipo", ((TextView)suggestion.findViewById(R.id.tv_address_data)).getText().toString());

		// Calls the listener directly with a null parent. The screen has to read the chosen place
		// from the row view and position alone.
		search.getOnItemClickListener().onItemClick(null, suggestion, 0, 0);
		// The text holds the coordinates in parentheses, then the title and the address, separated
		// by spaces.
		assertEquals("(33.458, 126.942) Seongsan Ilchulbong Seongsan-eup, Seogwipo", map.getText().toString());

		// Back first hides the search box, then closes the screen.
		maps.onBackPressed();
		assertFalse(maps.isFinishing());
		maps.onBackPressed();
		assertTrue(maps.isFinishing());
	}

	@Test
	public void draggingTheMarkerGivesItTheAddressWhereItIsDropped() {
		TestGeocoder.addresses.add(TestGeocoder.address("Hall", "Old place", 37.5, 127.0));
		tapCenter();
		// Replaces the only address, so the geocode done at the drop point returns the new place.
		TestGeocoder.addresses.set(0, TestGeocoder.address("Park", "New place", 37.6, 127.1));
		touch(MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f);
		touch(MotionEvent.ACTION_MOVE, map.getWidth() / 2f + 40, map.getHeight() / 2f);
		touch(MotionEvent.ACTION_UP, map.getWidth() / 2f + 40, map.getHeight() / 2f);
		assertTrue(map.getText().toString().endsWith("New place"));
		// A single line shows that the dropped marker's address replaced the old one and was not
		// appended.
		assertEquals(1, map.getText().toString().split("\n").length);
	}

	@Test
	public void aPointWithoutAnAddressShowsTheErrorAndDropsTheMarker() {
		TestGeocoder.addresses.add(TestGeocoder.address("Hall", "Somewhere", 37.5, 127.0));
		tapCenter();
		assertTrue(map.getText().toString().contains("Somewhere"));

		// Leaves the geocoder with no addresses, so the second tap finds none.
		TestGeocoder.reset();
		tapCenter();
		AlertDialog error = latestAlertDialog();
		assertTrue(error.isShowing());
		// An empty text means the marker from the first tap was removed along with its address.
		assertEquals("", map.getText().toString());
	}

	@Test
	public void aFailedAutocompleteSkipsOneFilterPass() throws Exception {
		AutoCompleteTextView search = (AutoCompleteTextView)maps.findViewById(R.id.et_map_search_edit);
		// The filter pass is made to fail, and it still publishes a count of 0.
		TestGeocoder.failure = new IOException("offline");
		assertEquals(0, filter(search, "Seoul"));

		TestGeocoder.reset();
		TestGeocoder.addresses.add(TestGeocoder.address("City Hall", "Sejong-daero", 37.56, 126.97));
		// The pass right after a failure publishes -1 and leaves the adapter empty, though an
		// address is now available. Only the pass after it finds the address.
		assertEquals(-1, filter(search, "Seoul"));
		assertEquals(0, search.getAdapter().getCount());
		assertEquals(1, filter(search, "Seoul"));
	}

	@Test
	public void anotherPickTypeSavesTheSnapshotAsTypeOneDoes() throws IOException {
		File snapshot = File.createTempFile("map", ".jpg");
		Intent pick = new Intent(app(), GoogleMapsActivity.class)
				.putExtra("map_used_type", 3)
				.putExtra("output", Uri.fromFile(snapshot).toString());
		// Pick type 3 with no item title. The map field is pointed at this screen's fragment so
		// that the taps reach it.
		maps = Robolectric.buildActivity(GoogleMapsActivity.class, pick).setup().get();
		map = (TextView)maps.getFragmentManager().findFragmentById(R.id.map).getView();
		TestGeocoder.addresses.add(TestGeocoder.address("Hall", "Somewhere", 37.5, 127.0));
		tapCenter();

		shadowOf(maps).clickMenuItem(R.id.action_maps_save);
		assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
		assertTrue(maps.isFinishing());
		// A non-empty file shows that saving wrote the map image to the output URI.
		assertTrue(snapshot.length() > 0);
	}
}
