/*
 * Draws each placed widget from the travel id WidgetConfigure saved for it. onUpdate and
 * updateWidget run the same steps: read "travelid_" plus the widget id from the preference file,
 * query that travel, then either show its name, a button into BagActivity and a list backed by
 * WidgetService, or, when no travel matches, a placeholder text and a button into MainActivity.
 * onReceive shows a short toast for the two item actions and then passes every broadcast to the
 * base class, which dispatches the standard widget callbacks.
 */
package com.caldeza.free.minttbag.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.caldeza.free.minttbag.MainActivity;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.bag.BagActivity;
import com.caldeza.free.minttbag.database.MintTBagContract.TravelsColumns;

public class WidgetProvider extends AppWidgetProvider {
	
	/**
	 * Action strings checked in onReceive; itemStatusAction also serves as the extra key under
	 * which WidgetItemFactory stores a row's position.
	 */
	public static String itemStatusAction = "com.caldeza.minttbag.widget.item_update_status";
	public static String itemPriorityAction = "com.caldeza.minttbag.widget.item_update_priority";
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if ( action.equals(itemStatusAction) ) {
			
			// Shows the "itemid" long extra, or -1 when the intent has none.
			Toast.makeText(context, "Touched Status ID[" + intent.getLongExtra("itemid", -1) + "]", Toast.LENGTH_SHORT).show();
			
		} else if ( action.equals(itemPriorityAction) ) {
			
			Toast.makeText(context, "Touched Priority ID[" + intent.getLongExtra("itemid", -1) + "]", Toast.LENGTH_SHORT).show();
			
		}
		
		// Called for every action so the base class still routes update, delete, enable and
		// disable broadcasts to the overrides here.
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {		
		
		for ( int i = 0; i < appWidgetIds.length; i++ ) {
			// -1 is read when this widget was never configured; if no travel has the id read, the
			// else branch draws the placeholder.
			int travelId = context.getSharedPreferences("caldeza.minttbag.free.widgetpre", Context.MODE_PRIVATE).getInt("travelid_" + appWidgetIds[i], -1);
			
			// The id is quoted as text in the selection.
			Cursor cursor = context.getContentResolver().query(TravelsColumns.contentUri, null, "_id = '" + travelId + "'", null, null);
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

			if ( cursor != null && cursor.getCount() > 0 ) {
				
				cursor.moveToFirst();
				
				String travelName = cursor.getString(cursor.getColumnIndex("travel_name"));
				// The _id as read back from the matched row; the intents below carry this value.
				int travelId2 = cursor.getInt(cursor.getColumnIndex("_id"));
				int travelType = cursor.getInt(cursor.getColumnIndex("travel_type"));
				
				// Click Intent for 'Go Bag' Button
				Intent goBagIntent = new Intent(context, BagActivity.class);
				goBagIntent.putExtra("travelid", travelId2);
				goBagIntent.putExtra("traveltype", travelType);
				goBagIntent.putExtra("URI", Uri.withAppendedPath(TravelsColumns.contentUri, Integer.toString(travelId2)));
				
				// The widget id as request code gives each widget its own PendingIntent; with one
				// shared code, FLAG_UPDATE_CURRENT would overwrite one widget's travel extras with
				// another's.
				PendingIntent goBagPIntent = 
						PendingIntent.getActivity(context, appWidgetIds[i], goBagIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				views.setOnClickPendingIntent(R.id.btn_widget_go_bag, goBagPIntent);
			
				// Set Travel Name
				views.setTextViewText(R.id.tv_widget_travel_name, travelName);
				views.setViewVisibility(R.id.lv_widget_item_list, View.VISIBLE);
				views.setViewVisibility(R.id.tv_widget_no_items, View.GONE);
				
				// Set List View using RemoteViewsService
				Intent svcIntent = new Intent(context, WidgetService.class);
				svcIntent.putExtra("travelid", travelId2);
				svcIntent.putExtra("traveltype", travelType);
				svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
				// Encoding the intent, extras included, into its data URI makes it differ per
				// widget and travel, since intents that differ only in extras compare equal and
				// the host could otherwise reuse one factory for all widgets.
				svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
				views.setRemoteAdapter(R.id.lv_widget_item_list, svcIntent);

				Intent clickIntent = new Intent(context, BagActivity.class);
				// The template carries no extras; each row's fill-in intent from WidgetItemFactory
				// adds travelid, traveltype and URI when that row is tapped.
				PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setPendingIntentTemplate(R.id.lv_widget_item_list, clickPI);

				// Makes the host call onDataSetChanged on the factory, so a list that is already
				// bound reads its items again.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.lv_widget_item_list);
				
			} else {
				
				// Click Intent for 'Go Bag' Button : no Travel, opens MainActivity
				Intent intent = new Intent(context, MainActivity.class);
				// This intent has no extras, so one PendingIntent with request code 1 serves every
				// widget without a travel.
				PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.btn_widget_go_bag, pIntent);
				
				// No Travel
				views.setTextViewText(R.id.tv_widget_travel_name, context.getString(R.string.widget_before_loading));
				views.setViewVisibility(R.id.lv_widget_item_list, View.GONE);
				views.setViewVisibility(R.id.tv_widget_no_items, View.VISIBLE);
				
			}
			
			if ( cursor != null )
				cursor.close();
			
			// Pushes the whole view set, replacing everything the widget showed before.
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
			
		}
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Draws a single widget the same way one pass of onUpdate does; WidgetConfigure calls it right
	 * after saving a choice. Here the intents carry the stored travelId instead of the _id read
	 * from the row, and the two are equal whenever the query matched.
	 */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		
		int travelId = context.getSharedPreferences("caldeza.minttbag.free.widgetpre", Context.MODE_PRIVATE).getInt("travelid_" + appWidgetId, -1);
		
		Cursor cursor = context.getContentResolver().query(TravelsColumns.contentUri, null, "_id = '" + travelId + "'", null, null);
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

		if ( cursor != null && cursor.getCount() > 0 ) {
			
			cursor.moveToFirst();
			
			// Click Intent for 'Go Bag' Button
			int travelType = cursor.getInt(cursor.getColumnIndex("travel_type"));
			
			Intent goBagIntent = new Intent(context, BagActivity.class);
			goBagIntent.putExtra("travelid", travelId);
			goBagIntent.putExtra("traveltype", travelType);
			goBagIntent.putExtra("URI", Uri.withAppendedPath(TravelsColumns.contentUri, Integer.toString(travelId)));
			
			PendingIntent goBagPIntent = 
					PendingIntent.getActivity(context, appWidgetId, goBagIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			views.setOnClickPendingIntent(R.id.btn_widget_go_bag, goBagPIntent);
		
			// Set Travel Name
			String travelName = cursor.getString(cursor.getColumnIndex("travel_name"));
			views.setTextViewText(R.id.tv_widget_travel_name, travelName);
			views.setViewVisibility(R.id.lv_widget_item_list, View.VISIBLE);
			views.setViewVisibility(R.id.tv_widget_no_items, View.GONE);
			
			// Set List View using RemoteViewsService
			Intent svcIntent = new Intent(context, WidgetService.class);
			svcIntent.putExtra("travelid", travelId);
			svcIntent.putExtra("traveltype", travelType);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
			views.setRemoteAdapter(R.id.lv_widget_item_list, svcIntent);

			Intent clickIntent = new Intent(context, BagActivity.class);
			PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setPendingIntentTemplate(R.id.lv_widget_item_list, clickPI);

			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_widget_item_list);
			
		} else {
			
			// Click Intent for 'Go Bag' Button : no Travel, opens MainActivity
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btn_widget_go_bag, pIntent);
			
			// No Travel
			views.setTextViewText(R.id.tv_widget_travel_name, context.getString(R.string.widget_before_loading));
			views.setViewVisibility(R.id.lv_widget_item_list, View.GONE);
			views.setViewVisibility(R.id.tv_widget_no_items, View.VISIBLE);
			
		}
		
		if ( cursor != null )
			cursor.close();
		
		appWidgetManager.updateAppWidget(appWidgetId, views);
		
	}
}
