/*
 * Robolectric tests of the share preview, opened from a bag's share menu item. They check the text
 * it builds from a travel's items and members, the send intent wrapped in a chooser that carries
 * the edited title and the added message, and an opening counter kept in preferences that loads an
 * interstitial on every fifth opening and falls back to the banner's own view when no ad loads.
 */
package com.caldeza.free.minttbag.bag;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreViewActivityTest {

	/** The share preview of the travel, opened from its bag's share item. */
	private static PreViewActivity share(String travelName) {
		BagActivity bag = openBag(travelName);
		// clickMenuItem runs the bag's menu handler as a tap on that item would; startNext then
		// builds the preview from the intent the bag started.
		shadowOf(bag).clickMenuItem(R.id.action_bag_share);
		return startNext(bag, PreViewActivity.class);
	}

	private static String content(PreViewActivity preview) {
		return ((TextView)preview.findViewById(R.id.preview_tv_content)).getText().toString();
	}

	@Test
	public void sharingATravelSendsItsItemsWithTheEditedTitleAndMessage() {
		long id = insertTravel("Jeju", 1, "Ann");
		insertItem(id, "Passport", 0, 1, "", "Ann");
		insertItem(id, "Map", 0, 0, "", "Ann");
		PreViewActivity preview = share("Jeju");

		EditText title = (EditText)preview.findViewById(R.id.preview_et_title);
		assertEquals("Jeju", title.getText().toString());
		// The starred Passport comes before Map; with one member there is no People line, and the
		// list is prefixed with "Supplies: ".
		assertEquals("Supplies: Passport\nMap", content(preview));
		title.setText("Jeju trip");
		((EditText)preview.findViewById(R.id.preview_add_message)).setText("See you at the gate");
		shadowOf(preview).clickMenuItem(R.id.action_bag_send);

		// The send intent sits in the chooser's EXTRA_INTENT; its body holds the item lines and
		// ends with the added message.
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Jeju trip", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Passport\nMap"));
		assertTrue(text.endsWith("See you at the gate"));
	}

	@Test
	public void twoOrMoreMembersGiveThePeopleLine() {
		// With two or more members the names are joined with ", ", then a blank line made of CRLF
		// pairs, then the items, with no Supplies prefix.
		insertItem(insertTravel("Group", 1, "Ann,Bo"), "Tent", 0, 0, "", "Ann,Bo");
		assertEquals("People: Ann, Bo\r\n\r\nTent", content(share("Group")));
	}

	@Test
	public void everyFifthOpeningLoadsTheInterstitialAndItsFailureHidesTheOverlay() {
		insertTravel("Jeju", 1, "Ann");
		// Openings one to four only raise the counter in caldeza_defalut_pref; the fifth sets it
		// back to 0.
		for (int opening = 1; opening <= 4; opening++)
			share("Jeju");
		assertEquals(4, app().getSharedPreferences("caldeza_defalut_pref", 0).getInt("ad_count_preview_activity", 0));

		PreViewActivity fifth = share("Jeju");
		// A default of -1 shows that the key was written back as 0 rather than removed.
		assertEquals(0, app().getSharedPreferences("caldeza_defalut_pref", 0).getInt("ad_count_preview_activity", -1));
		// No ad is available: the overlay hides and the banner's fallback shows.
		assertEquals(View.GONE, fifth.findViewById(R.id.ll_full_ad_progressBar).getVisibility());
		assertEquals(View.VISIBLE, fifth.findViewById(R.id.ll_ad_minttbag).getVisibility());
		assertEquals(View.GONE, fifth.findViewById(R.id.adview_preview).getVisibility());
	}
}
