/*
 * Supplies the rows of a widget's collection view: the items of one travel, read from the items
 * provider. The constructor takes travelid and traveltype from the service intent and opens a
 * cursor, which getViewAt and getItemId move to the requested position. onDataSetChanged replaces
 * that cursor and the cached count, and onDestroy closes the last one. Each row carries a fill-in
 * intent that completes the list's click template.
 */
package com.caldeza.free.minttbag.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract.ItemsColumns;
import com.caldeza.free.minttbag.database.MintTBagContract.TravelsColumns;

public class WidgetItemFactory implements RemoteViewsService.RemoteViewsFactory {
	
	private Context context = null;
	private int widgetId;
	private Cursor cursor;
	private int count;
	private int travelId;
	private int travelType;
	
	public WidgetItemFactory(Context context, Intent intent) {
		this.context = context;
		// Falls back to 0 when the intent lacks the widget id, and to -1 for travelid and
		// traveltype.
		widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		travelId = intent.getIntExtra("travelid", -1);
		travelType = intent.getIntExtra("traveltype", -1);
		
		// Items of the travel: starred first, then unchecked, then newest
		cursor = this.context.getContentResolver().query(
				ItemsColumns.contentUri,
				null,
				"travel_id = '" + travelId + "'",
				null,
				"item_priority DESC,item_status ASC,_id DESC"
				);
		
		// Cached so getCount does not touch the cursor; only onDataSetChanged refreshes it.
		count = cursor.getCount();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the item rows' _id values, which hasStableIds declares stable; a position the
		// cursor cannot reach returns the position itself.
		if ( cursor.moveToPosition(position) )
			return cursor.getLong(cursor.getColumnIndex("_id"));
		else
			return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item_view);
		
		if ( cursor.moveToPosition(position) )
			views.setTextViewText(R.id.tv_widget_item_name, cursor.getString(cursor.getColumnIndex("item_name")));
		
		// Status 0 shows an unchecked box and any other value a checked one; priority below maps 0
		// to an empty star the same way.
		if ( cursor.getInt(cursor.getColumnIndex("item_status")) == 0 )
			views.setImageViewResource(R.id.iv_widget_item_status, R.drawable.btn_check_off_normal);
		else
			views.setImageViewResource(R.id.iv_widget_item_status, R.drawable.btn_check_on_normal);
		
		if ( cursor.getInt(cursor.getColumnIndex("item_priority")) == 0 )
			views.setImageViewResource(R.id.iv_widget_item_priority, R.drawable.btn_star_off_normal);
		else
			views.setImageViewResource(R.id.iv_widget_item_priority, R.drawable.btn_star_on_normal);
		
		Intent intent = new Intent();
		intent.putExtra("travelid", travelId);
		intent.putExtra("traveltype", travelType);
		intent.putExtra("URI", Uri.withAppendedPath(TravelsColumns.contentUri, Integer.toString(travelId)));
		// The row position, not the item id, goes under the itemStatusAction key. The host merges
		// these extras into the template PendingIntent set by WidgetProvider, so tapping a row
		// starts BagActivity for this travel.
		intent.putExtra(WidgetProvider.itemStatusAction, position);
		views.setOnClickFillInIntent(R.id.ll_widget_item_frame, intent);
		
		return views;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		// The old cursor is closed before it is replaced.
		if (cursor != null)
			cursor.close();
		// Same selection and order as the constructor, so a position names the same row after a
		// refresh.
		cursor = context.getContentResolver().query(
				ItemsColumns.contentUri,
				null,
				"travel_id = '" + travelId + "'",
				null,
				"item_priority DESC,item_status ASC,_id DESC"
				);
		
		count = cursor.getCount();
	}

	@Override
	public void onDestroy() {
		if (cursor != null)
			cursor.close();
	}
}
