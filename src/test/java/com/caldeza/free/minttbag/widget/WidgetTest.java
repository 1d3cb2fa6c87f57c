/*
 * Robolectric tests for the home-screen widget. The shadow widget manager places a widget drawn by
 * the provider. Shared preferences map "travelid_" plus the widget id to the travel it shows. The
 * configure screen writes that entry and draws the widget. Deletes on the main list redraw it,
 * falling back to a loading text when its travel is gone. The list service builds one row per item
 * of a travel, and the go-bag button opens that travel's bag or the main screen.
 */
package com.caldeza.free.minttbag.widget;

import static com.caldeza.free.minttbag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.caldeza.free.minttbag.MainActivity;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.bag.BagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private static ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app()));
	}

	/** A widget placed by the launcher, drawn by the provider's onUpdate. */
	private static int place() {
		// The returned id keys both the stored travel and the drawn views.
		return widgets().createWidget(WidgetProvider.class, R.layout.widget_main);
	}

	private static void showTravel(int widgetId, long travelId) {
		// Stored as an int, so the long row id is narrowed.
		app().getSharedPreferences("caldeza.minttbag.free.widgetpre", 0).edit().putInt("travelid_" + widgetId, (int)travelId).commit();
	}

	private static String title(int widgetId) {
		return ((TextView)widgets().getViewFor(widgetId).findViewById(R.id.tv_widget_travel_name)).getText().toString();
	}

	/** The configure screen, as the launcher starts it for the widget. */
	private static WidgetConfigure configure(int widgetId) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(app(), WidgetConfigure.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Built with the launcher's configure action and the widget id, which the screen reads to
		// know which widget to draw.
		WidgetConfigure configure = Robolectric.buildActivity(WidgetConfigure.class, intent).setup().get();
		idle();
		return configure;
	}

	/** The next activity the widget's button opens. */
	private static Intent goBag(int widgetId) {
		widgets().getViewFor(widgetId).findViewById(R.id.btn_widget_go_bag).performClick();
		idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void configuringAWidgetStoresTheChosenTravelAndDrawsIt() {
		long jeju = insertTravel("Jeju", 1, "A");
		insertTravel("Busan", 1, "A");
		int id = place();
		assertEquals(app().getString(R.string.widget_before_loading), title(id));

		WidgetConfigure configure = configure(id);
		ListView list = (ListView)configure.findViewById(R.id.lv_travel_list);
		// Newest first: Jeju is the second row.
		clickRow(list, 1);
		configure.findViewById(R.id.bt_widget_select_ok).performClick();

		// -1 is the default used when no entry exists.
		assertEquals(jeju, app().getSharedPreferences("caldeza.minttbag.free.widgetpre", 0).getInt("travelid_" + id, -1));
		assertEquals("Jeju", title(id));
		assertTrue(configure.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		// The result carries the widget id back, as the launcher requires for a finished configure
		// screen.
		assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void configuringWithoutAChoiceOrWithoutTravelsCancels() {
		int id = place();
		WidgetConfigure empty = configure(id);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_widget_no_item).getVisibility());
		// With no travels, the empty text shows and OK stays disabled.
		assertFalse(empty.findViewById(R.id.bt_widget_select_ok).isEnabled());
		empty.findViewById(R.id.bt_widget_select_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

		insertTravel("Jeju", 1, "A");
		WidgetConfigure none = configure(id);
		// A travel exists but no row is checked, so OK finishes the screen with a cancel.
		none.findViewById(R.id.bt_widget_select_ok).performClick();
		assertTrue(none.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
	}

	/** Deletes the travel at the row through the main screen's context menu, which refreshes the list. */
	private static void deleteRow(final MainActivity main, final int position) {
		// No real long press happens, so the menu item is given row info built from the list: the
		// row view, its position and its adapter id.
		main.onContextItemSelected(new RoboMenuItem(R.id.travel_menu_delete) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				ListView list = (ListView)main.findViewById(R.id.lv_main_travel_list);
				return new AdapterView.AdapterContextMenuInfo(row(list, position), position, list.getItemIdAtPosition(position));
			}
		});
		press(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void theMainListsRefreshesRedrawTheWidgetWithItsTravelOrTheFallback() {
		long jeju = insertTravel("Jeju", 1, "A");
		insertTravel("Busan", 1, "A");
		int id = place();
		showTravel(id, jeju);
		MainActivity main = startMain();

		// Row 0 is Busan, the newer travel, so the widget still shows Jeju after the redraw.
		deleteRow(main, 0);
		assertEquals("Jeju", title(id));
		assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.lv_widget_item_list).getVisibility());

		// Now Jeju itself is gone, so the widget shows the loading text and the no-items view.
		deleteRow(main, 0);
		assertEquals(app().getString(R.string.widget_before_loading), title(id));
		assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.tv_widget_no_items).getVisibility());
		// With no travel to open, the button leads to the main screen.
		assertEquals(MainActivity.class.getName(), goBag(id).getComponent().getClassName());
	}

	@Test
	public void theRowsAreTheTravelsItemsStarredFirstWithTheirIcons() {
		long jeju = insertTravel("Jeju", 1, "A");
		insertItem(jeju, "Map", 1, 0, "", "A");
		insertItem(jeju, "Cash", 0, 0, "", "A");
		// insertItem takes status, then priority, so Map is checked and Passport is starred.
		insertItem(jeju, "Passport", 0, 1, "", "A");
		// An item of another travel, which must not appear among the rows.
		insertItem(insertTravel("Other", 1, "A"), "Tent", 0, 0, "", "A");

		Intent intent = new Intent(app(), WidgetService.class).putExtra("travelid", (int)jeju).putExtra("traveltype", 1);
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(intent);
		assertEquals(3, rows.getCount());
		// Passport, the starred item, comes first. Among the unstarred items, unchecked Cash
		// precedes checked Map.
		String[] names = { "Passport", "Cash", "Map" };
		int[] status = { R.drawable.btn_check_off_normal, R.drawable.btn_check_off_normal, R.drawable.btn_check_on_normal };
		int[] star = { R.drawable.btn_star_on_normal, R.drawable.btn_star_off_normal, R.drawable.btn_star_off_normal };
		for (int i = 0; i < 3; i++) {
			RemoteViews row = rows.getViewAt(i);
			// Inflates the row into a real view so that its text and images can be read.
			View view = row.apply(app(), new FrameLayout(app()));
			assertEquals(names[i], ((TextView)view.findViewById(R.id.tv_widget_item_name)).getText().toString());
			assertEquals(status[i], shadowOf(((ImageView)view.findViewById(R.id.iv_widget_item_status)).getDrawable()).getCreatedFromResId());
			assertEquals(star[i], shadowOf(((ImageView)view.findViewById(R.id.iv_widget_item_priority)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void theGoBagButtonOpensTheBagOfTheWidgetsTravel() {
		long jeju = insertTravel("Jeju", 1, "A");
		insertItem(jeju, "Map", 0, 0, "", "A");
		int id = place();
		showTravel(id, jeju);
		// The travel was stored after the widget was placed, so the widget is redrawn to build a
		// button intent for that travel.
		WidgetProvider.updateWidget(app(), AppWidgetManager.getInstance(app()), id);

		Intent open = goBag(id);
		assertEquals(BagActivity.class.getName(), open.getComponent().getClassName());
		// Opening the bag from that intent alone proves it carries the travel.
		BagActivity bag = Robolectric.buildActivity(BagActivity.class, open).setup().get();
		assertEquals("Jeju", bag.getActionBar().getTitle());
		assertEquals(1, ((ListView)bag.findViewById(R.id.lv_bag_item_list)).getCount());
	}
}
