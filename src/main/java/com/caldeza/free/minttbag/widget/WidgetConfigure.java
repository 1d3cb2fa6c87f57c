/*
 * Lets the user pick one travel for a widget being placed and stores that choice. onCreate loads
 * all travels newest-id first and keeps one TravelSelection flag per row in selections, a list
 * shared with the adapter, which reads the flag by cursor position to check each row's radio
 * button. A list tap sets exactly one flag and rebinds the list. OK then finds the first set flag,
 * queries travels again in the same order, and saves that row's _id under "travelid_" plus the
 * widget id before asking WidgetProvider to redraw the widget. Every other exit reports a
 * cancelled result.
 */
package com.caldeza.free.minttbag.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract.TravelsColumns;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfigure extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Id of the widget being configured; stays 0 when the launch intent has no extras, and becomes
	 * INVALID_APPWIDGET_ID when the extras lack the id.
	 */
	private int widgetId;
	private Button cancelButton;
	private Button okButton;
	private ListView listView;
	private TravelSelectAdapter adapter;
	/**
	 * One flag per travel row, indexed by the row's position in the "_id DESC" cursor; positions
	 * only line up because every query here uses that same order.
	 */
	private List<TravelSelection> selections = new ArrayList<TravelSelection>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.widget_ab_Theme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config);
		
		// Set first so that leaving by Back, before either button is pressed, reports a cancelled
		// result.
		setResult(RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();
		
		if ( extras != null )
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		cancelButton = (Button) findViewById(R.id.bt_widget_select_cancel);
		cancelButton.setOnClickListener(this);
		
		okButton = (Button) findViewById(R.id.bt_widget_select_ok);
		okButton.setOnClickListener(this);
		
		Cursor cursor = this.getContentResolver().query(TravelsColumns.contentUri, null, null, null, "_id DESC");
		if ( cursor != null && cursor.getCount() > 0 ) {
			// Every flag starts unselected, so pressing OK before any row is tapped ends with a
			// cancelled result.
			for ( int i = 0; i < cursor.getCount(); i++ )
				selections.add(new TravelSelection());
			
			adapter = new TravelSelectAdapter(this, cursor, 0);
			adapter.setSelections(selections);
			listView = (ListView) findViewById(R.id.lv_travel_list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else {
			((LinearLayout) findViewById(R.id.ll_widget_list_frame)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_widget_no_item)).setVisibility(View.VISIBLE);
			// With no travels the list is hidden and OK is disabled, leaving Cancel as the only
			// button; listView and adapter stay null in this case.
			okButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.bt_widget_select_cancel:
			cancel();
			break;
		case R.id.bt_widget_select_ok:
			// saveSelection returns true only when a travel was saved; on false, cancel sets a
			// cancelled result carrying the widget id and finishes.
			if ( saveSelection() == false)
				cancel();
			break;
		default:
			break;
		}
	}
	
	private void cancel() {
		Intent intent = new Intent();
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * Takes the first set flag as the chosen row, or -1 when none is set. Example: flags [false,
	 * true, false] give cursorPos 1, so the second-newest travel's _id is stored. The row is read
	 * from a fresh query, so if the position is now past the end of the travels, the result is
	 * cancelled instead.
	 */
	private boolean saveSelection() {
		
		int cursorPos = -1;
		for ( int i = 0; i < selections.size(); i++ ) {
			if ( selections.get(i).getSelected() == true ) {
				cursorPos = i;
				break;
			}
		}
		
		if ( cursorPos == -1 ) {
			Intent intent = new Intent();
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_CANCELED, intent);
			finish();
		} else {
		
			Cursor cursor = getContentResolver().query(TravelsColumns.contentUri, null, null, null, "_id DESC");
			if ( cursorPos >= cursor.getCount() ) {
				// Cancel
				cursor.close();
				Intent intent = new Intent();
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				// Save Data
				cursor.moveToPosition(cursorPos);
				
				// Key is "travelid_" plus the widget id, e.g. "travelid_42"; WidgetProvider reads
				// the same file and key, falling back to -1 when it is absent.
				SharedPreferences.Editor editor = this.getSharedPreferences("caldeza.minttbag.free.widgetpre", MODE_PRIVATE).edit();
				editor.putInt("travelid_" + widgetId, cursor.getInt(cursor.getColumnIndex("_id")));
				cursor.close();
				// The commit happens before updateWidget, so the key it reads already holds the
				// new travel id.
				editor.commit();
				
				// Draws the widget with the saved travel right away instead of waiting for a later
				// update.
				WidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), widgetId);
				
				Intent intent = new Intent();
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				setResult(RESULT_OK, intent);
				finish();
				
				return true;	
			}
		}
		
		return false;
	}
	
	/**
	 * Selection flag for one list row, false until that row is tapped.
	 */
	public class TravelSelection {
		private boolean selected = false;
		
		public boolean getSelected() { return selected; }
		public void setSelected(boolean selected) { this.selected = selected; }
	}
	
	/**
	 * setSelections must be called before the list first binds, because bindView indexes that list
	 * by cursor position and a null list would throw.
	 */
	public class TravelSelectAdapter extends CursorAdapter {
		private List<TravelSelection> selections = null;
		
		public TravelSelectAdapter(Context context, Cursor cursor, int flags) {
			super(context, cursor, flags);
		}

		public void setSelections(List<TravelSelection> s) {
			this.selections = s;
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView textView = (TextView) view.findViewById(R.id.tv_travel_name);
			RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_travel_select);
			textView.setText(cursor.getString(cursor.getColumnIndex("travel_name")));
			// The radio state comes from selections rather than from the view, so recycled row
			// views show the right state after each rebind.
			radioButton.setChecked(selections.get(cursor.getPosition()).getSelected());
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.item_in_widget_select, parent, false);
			return v;
		}
	}

	/**
	 * Makes the tapped row the only selected one, then swaps in a fresh cursor so the list rebinds
	 * and every radio button reflects the flags; changeCursor also closes the previous cursor.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch ( parent.getId() ) {
		case R.id.lv_travel_list:
			Cursor cursor = (Cursor) listView.getItemAtPosition(position);
			for ( int i = 0; i < selections.size(); i++ ) {
				// A row's cursor position equals its list position here, so it indexes selections
				// directly.
				if ( i == cursor.getPosition() )
					selections.get(i).setSelected(true);
				else
					selections.get(i).setSelected(false);
			}
			Cursor c = this.getContentResolver().query(TravelsColumns.contentUri, null, null, null, "_id DESC");
			adapter.changeCursor(c);
			break;
		default:
			break;
		}
	}
}
