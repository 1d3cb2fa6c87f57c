/*
 * Lists saved travels from a content provider, newest first (`_id DESC`), and opens one in
 * `BagActivity` when tapped. A long press offers edit, copy or delete. The options menu switches
 * between `NORMAL` and `DB_DELETE` modes; in `DB_DELETE`, rows show checkboxes backed by
 * `checkedItems`, a list kept index-for-index with the adapter's positions. Every deletion removes
 * the item and image rows whose `travel_id` matches before removing the travel row itself. After
 * each change, `refreshList` re-queries and broadcasts a widget update. The activity also shows a
 * MoPub banner with a fallback layout, preloads an exit banner, and shows a dialog at most once
 * every seven days.
 */
package com.caldeza.free.minttbag;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.caldeza.free.minttbag.bag.BagActivity;
import com.caldeza.free.minttbag.database.MintTBagContract;
import com.caldeza.free.minttbag.setting.SettingActivity;
import com.caldeza.free.minttbag.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, AddTravelDialog.AddTravelListener, ExitDialog.ExitListener 
{
	/**
	 * In `NORMAL`, a tap opens the travel; in `DB_DELETE`, taps toggle checkboxes and the menu
	 * shows the select-all, delete-done and close items instead.
	 */
	public enum Mode
	{
		NORMAL,
		DB_DELETE
	};
	/**
	 * `SELECT_ALL` makes the delete action remove every travel from a fresh query without reading
	 * the checkboxes; `DESELECT_ALL` makes it delete nothing; `NORMAL` deletes only the checked
	 * rows.
	 */
	public enum SelectionState
	{
		NORMAL,
		SELECT_ALL,
		DESELECT_ALL
	}
	
	private ListView travelListView;
	private TravelListAdapter travelAdapter;

	private Menu optionsMenu;
	
	/**
	 * Holds one entry per list position while in `DB_DELETE` and is empty in `NORMAL`;
	 * `resetCheckedItems` fills it, and the same list object is handed to the adapter.
	 */
	private List<CheckableItem> checkedItems = new ArrayList<CheckableItem>();
	
	private final int REQUEST_SETTING = 1;
	
    private Mode mode = Mode.NORMAL;
    private SelectionState selectionState = SelectionState.NORMAL;
    
    /**
     * `adView` is the MoPub banner, `adLayout` is the fallback shown when it fails, and
     * `exitAdView` is loaded up front so `ExitDialog` can show it at once.
     */
    private MoPubView adView;
    private LinearLayout adLayout;
    private AdView exitAdView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.main_ab_Theme);
        
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
			
        adLayout =(LinearLayout) findViewById(R.id.ll_ad_minttbag);
        // The fallback layout opens a store details page through `ACTION_VIEW` on a `market:` URI.
        adLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=com.example.packinglist"));
				startActivity(marketIntent);
			}
		});
        adView = (MoPubView) findViewById(R.id.adview);
        adView.setAdUnitId(getString(R.string.mopub_ad_unit_id_main));
        adView.loadAd();
        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {
			}
			
			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				Log.e("MainActivity-MoPub", errorCode.toString());
				adView.setVisibility(View.GONE);
				adLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onBannerClicked(MoPubView banner) {
			}

	        @Override
	        public void onBannerExpanded(MoPubView banner) {}

	        @Override
	        public void onBannerCollapsed(MoPubView banner) {}	
		});
        
        // The exit banner is requested here at startup, so it has time to load before the back
        // button first opens `ExitDialog`.
        MobileAds.initialize(this, getString(R.string.admob_ad_unit_id_exit));
        
        exitAdView = new AdView(this);
        exitAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        exitAdView.setAdUnitId(getString(R.string.admob_ad_unit_id_exit));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        exitAdView.loadAd(adRequest);
        
		initActionBar();
		
		initList();

		// Long presses on the list reach `onCreateContextMenu`, which adds items only in `NORMAL`
		// mode.
		registerForContextMenu(findViewById(R.id.lv_main_travel_list));
		
        // The private preference file holds only `last_show_time`: each write calls `clear()`
        // first, which drops any other key stored in it.
        SharedPreferences settings = getSharedPreferences("caldeza_defalut_pref", MODE_PRIVATE);
        
        Long thisTime = new Date().getTime();
        
        SharedPreferences.Editor editor = settings.edit();
        
        Long lastView = settings.getLong("last_show_time", -1);        
        
        // `-1` is the default returned when no time has been stored; on first launch only the
        // current time is recorded and no dialog appears.
        if (lastView.longValue() == -1)
        {
        	editor.clear();
        	editor.putLong("last_show_time", thisTime);
        	editor.commit();
        }
        else
        {
        	// `7*24*60*60*1000` is 604,800,000 ms, computed as an int, which fits, then added as a
        	// long. Example: stored 1,000,000,000 gives a dialog only once the clock exceeds
        	// 1,604,800,000.
        	if ((lastView + 7 * 24 * 60 * 60 * 1000) < thisTime)
        	{
        		editor.clear();
        		editor.putLong("last_show_time", thisTime);
        		editor.apply();
        		
        		new AlertDialog.Builder(this)
        		.setTitle(R.string.Paid_dialog_title)
        		.setMessage(R.string.Paid_dialog_message)        		
        		.setPositiveButton(R.string.ok,
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        						
        						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        						marketIntent.setData(Uri.parse("market://details?id=com.example.packinglist"));
        						startActivity(marketIntent);
        						
        					}
        				}
        		)
        		.setNegativeButton(R.string.cancel,         				
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {

        					}
        				}
        		)
        		.create()
        		.show();
        		        	
        	}
        	
        }
	}
	
	/**
	 * The first `setDisplayOptions` ORs the up flag into the current options; the two-argument
	 * form then clears only `DISPLAY_SHOW_HOME`, using it as the mask.
	 */
	private void initActionBar()
	{
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getString(R.string.app_name));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
        // The menu is kept for `switchMode`, `refreshList` and `saveTravel`, which toggle items
        // later; delete starts disabled when the list is missing or empty.
        optionsMenu = menu;
        
        if (travelListView == null || travelListView.getCount() == 0)
        	optionsMenu.findItem(R.id.action_del_travel).setEnabled(false);
        
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// This path only disables delete for an empty list; re-enabling happens in `refreshList`
		// and `saveTravel` when rows exist.
		optionsMenu = menu;

		if (travelListView == null || travelListView.getCount() == 0)
        	optionsMenu.findItem(R.id.action_del_travel).setEnabled(false);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
	
		// The new-travel dialog reports back through this activity's `AddTravelListener`
		// callbacks.
		if (id == R.id.action_add_travel)
		{
			DialogFragment fragment = new AddTravelDialog();
			fragment.show(getFragmentManager(), "add Travel");

		}
		else if (id == R.id.action_del_travel)
		{
			switchMode(Mode.DB_DELETE);
		}
		else if (id == R.id.action_more_close)
		{
			switchMode(Mode.NORMAL);
		}
		else if (id == R.id.action_setting_travel)
		{
			Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
			startActivityForResult(intent, REQUEST_SETTING);
		}
		else if (id == R.id.action_more_delete)
		{
			
			// Performs the deletion chosen in `DB_DELETE` mode, following `selectionState`.
			// Afterwards the state is reset, the list reloaded and the check list rebuilt; if no
			// rows remain, `refreshList` also returns to `NORMAL`.
			ContentResolver cr = getContentResolver();

			String select = null;
			String[] selectionArgs = null;
			
			Uri travelUri = MintTBagContract.TravelsColumns.contentUri;
			Cursor travelCursor = cr.query(travelUri, null, select, selectionArgs, null);
			travelCursor.moveToFirst();
			
			if	(selectionState == SelectionState.SELECT_ALL)
			{
				// The count check ends the loop at once on an empty table; otherwise each row is
				// visited through `moveToNext` until the cursor passes the last one.
				while (travelCursor.getCount() > 0 && !travelCursor.isAfterLast())
				{
					int index = travelCursor.getColumnIndex("_id");
					int itemID = travelCursor.getInt(index);		

					int del, del2;
					
					del = cr.delete(
							MintTBagContract.ItemsColumns.contentUri,
							"travel_id = '"	+ Integer.toString(itemID) + "'",
							null);
					
					del2 = cr.delete(
							MintTBagContract.ImagesColumns.contentUri,
							"travel_id = '"	+ Integer.toString(itemID) + "'",
							null);					
					
					// `delete` returns the number of rows removed, so zero (a travel with no items
					// or images) still allows the travel row to be deleted; a negative count stops
					// the loop.
					if (del >= 0 && del2 >= 0)
					{						
						Uri deleteUri = Uri.withAppendedPath(MintTBagContract.TravelsColumns.contentUri,
								Integer.toString(itemID));
								
						getContentResolver().delete(deleteUri, null, null);		
						
						travelCursor.moveToNext();
					}
					else
					{
						Toast toast = Toast.makeText(this, "Faild %d" + del, Toast.LENGTH_SHORT);
						toast.show();
						break;
					}
					
				}
			}
			else if (selectionState == SelectionState.NORMAL)
			{
				// Indexes into `checkedItems` are only meaningful when it has exactly one entry
				// per travel row; on a mismatch nothing is deleted.
				if (checkedItems.size() != travelCursor.getCount())
				{
					Toast toast = Toast.makeText(this, "Faild", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					// Position `i` in the list and index `i` in `checkedItems` refer to the same
					// row; the cursor at that position supplies the `_id`.
					for (int i = 0; i < travelListView.getCount(); i++)
					{
						if (checkedItems.get(i).isChecked() == true)
						{
							Cursor c = (Cursor) travelListView.getItemAtPosition(i);
							
							int itemID = c.getInt(c.getColumnIndex("_id"));
							int del, del2;
							del = getContentResolver().delete(
												MintTBagContract.ItemsColumns.contentUri,
												"travel_id = '"	+ Integer.toString(itemID) + "'",
												null);
							
							del2 = getContentResolver().delete(
																MintTBagContract.ImagesColumns.contentUri,
																"travel_id = '"	+ Integer.toString(itemID) + "'",
																null);		
							
							if (del >= 0 && del2 >= 0)
							{						
								Uri deleteUri = Uri.withAppendedPath(MintTBagContract.TravelsColumns.contentUri,
																		Integer.toString(itemID));
										
								getContentResolver().delete(deleteUri, null, null);									
							}
							else
							{
								Toast toast = Toast.makeText(this, "Faild %d" + del, Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}
				}
			}
			
			travelCursor.close();
			
			// The adapter's check list is detached before `refreshList`, so the reload does not
			// draw from the old entries; `resetCheckedItems` then attaches a fresh one.
			selectionState = SelectionState.NORMAL;
			travelAdapter.setCheckedItems(null);
			
			refreshList();
			resetCheckedItems();			
		}
		else if (id == R.id.action_more_select_all)
		{
			toggleSelectAll();
		}
		
		// Every branch falls through to the superclass, and its result is what this method
		// returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		// Only `RESULT_OK` from settings reloads the list; any other result leaves it as it is.
		case REQUEST_SETTING:
	        if (resultCode == RESULT_OK)
	        {    	
	            refreshList();
	        }
			break;
		default:
			break;

		}
	}
	private void sendWidgetUpdate()
	{
		sendWidgetUpdate(this);
	}

	/**
	 * Static so any `Context` can trigger it. It sends an explicit update broadcast to
	 * `WidgetProvider` carrying every widget id currently placed for that provider, which is an
	 * empty array when none exist.
	 */
	public static void sendWidgetUpdate(Context context)
	{
		Intent intent = new Intent(context, WidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		context.sendBroadcast(intent);
	}
	
	/**
	 * `setMode` changes state and reloads the list, then six menu items are shown or hidden:
	 * `NORMAL` shows add, delete and settings, while `DB_DELETE` shows select-all, delete-done and
	 * close. Without a menu, only the state changes.
	 */
	private void switchMode(Mode newMode)
	{
		setMode(newMode);
		
		if (optionsMenu != null)
		{
			MenuItem add = optionsMenu.findItem(R.id.action_add_travel);
			MenuItem del = optionsMenu.findItem(R.id.action_del_travel);
			MenuItem setting = optionsMenu.findItem(R.id.action_setting_travel);
			MenuItem selAll = optionsMenu.findItem(R.id.action_more_select_all);
			MenuItem delDone = optionsMenu.findItem(R.id.action_more_delete);
			MenuItem close = optionsMenu.findItem(R.id.action_more_close);

			if (newMode == Mode.NORMAL)
			{
				add.setVisible(true);
				del.setVisible(true);	
				setting.setVisible(true);
				selAll.setVisible(false);
				delDone.setVisible(false);
				close.setVisible(false);
			}
			else if (newMode == Mode.DB_DELETE)
			{
				add.setVisible(false);
				del.setVisible(false);	
				setting.setVisible(false);
				selAll.setVisible(true);
				delDone.setVisible(true);
				close.setVisible(true);				
			}
		}
	}

	/**
	 * Does nothing if the mode is unchanged. The adapter's `selectionMode` is set before
	 * `refreshList` so rows redraw with or without checkboxes, and `mode` must be set before
	 * `resetCheckedItems`, which branches on it.
	 */
	private void setMode(Mode newMode)
	{
		if (mode != newMode)
		{
			selectionState = SelectionState.NORMAL;
			
			mode = newMode;
			travelAdapter.selectionMode = mode;
			
			refreshList();
			
			resetCheckedItems();
		}
	}
    
	/**
	 * From `NORMAL` or `DESELECT_ALL` it checks every entry; from `SELECT_ALL` it unchecks them.
	 * The refresh redraws the checkboxes from the shared list.
	 */
	private void toggleSelectAll()
	{
		if (selectionState == SelectionState.NORMAL || selectionState == SelectionState.DESELECT_ALL)
		{
			selectionState = SelectionState.SELECT_ALL;
			
			for (int i = 0; i < checkedItems.size(); i++)
			{
				checkedItems.get(i).setChecked(true);
			}
		}
		else if (selectionState == SelectionState.SELECT_ALL)
		{
			selectionState = SelectionState.DESELECT_ALL;
			
			for (int i = 0; i < checkedItems.size(); i++)
			{
				checkedItems.get(i).setChecked(false);
			}
		}
		
		refreshList();
	}
	
	/**
	 * Re-queries newest first and swaps the adapter's cursor. When the list is empty in
	 * `DB_DELETE`, `switchMode` calls `setMode`, which runs `refreshList` again; the inner call
	 * sees `NORMAL` and does not recurse further, so the widget broadcast goes out twice.
	 */
	private void refreshList()
	{
		Cursor c = getContentResolver().query(MintTBagContract.TravelsColumns.contentUri, null, null, null, "_id DESC");	
		travelAdapter.changeCursor(c);

		if (c.getCount() > 0)//リストに項目有り
		{
			travelListView.setVisibility(View.VISIBLE);
			findViewById(R.id.main_help_string_view).setVisibility(View.GONE);
			
        	if ((mode == Mode.NORMAL) && (optionsMenu != null))
        	{
        		optionsMenu.findItem(R.id.action_del_travel).setEnabled(true);
        	}			
		}
		else
		{
			travelListView.setVisibility(View.GONE);
			findViewById(R.id.main_help_string_view).setVisibility(View.VISIBLE);
			
			if (mode == Mode.DB_DELETE) switchMode(Mode.NORMAL);
			if (optionsMenu != null)
			{
				optionsMenu.findItem(R.id.action_del_travel).setEnabled(false);
			}
		}
		
		// ウィジェットに旅行情報を送信する
		sendWidgetUpdate();
	}

	/**
	 * In delete mode, each row gets one new unchecked entry, and the adapter shares the same list,
	 * so later `setChecked` calls appear on the next redraw.
	 */
	private void resetCheckedItems()
	{
		if (mode == Mode.NORMAL)
		{
			checkedItems.clear();
			travelAdapter.setCheckedItems(null);
		}
		else
		{
			checkedItems.clear();
			for (int i = 0; i < travelListView.getCount(); i++)
			{
				checkedItems.add(new CheckableItem());
			}
			
			travelAdapter.setCheckedItems(checkedItems);
		}
	}
	
	/**
	 * Builds the adapter on the first query and wires item clicks to this activity; this is the
	 * only place a null cursor is checked.
	 */
	private void initList()
	{
		Cursor c = getContentResolver().query(MintTBagContract.TravelsColumns.contentUri, null, null, null, "_id DESC");
	    // arrange data of cursor to view strings in ListView	    
		travelAdapter = new TravelListAdapter(this, c, 0);		
		
	    travelListView = (ListView) findViewById(R.id.lv_main_travel_list);
	    travelListView.setAdapter(travelAdapter);
	    
	    travelListView.setOnItemClickListener(this);
	    
	    if(c != null && c.getCount() > 0)
	    {
	    	travelListView.setVisibility(View.VISIBLE);
	        findViewById(R.id.main_help_string_view).setVisibility(View.GONE);
	    }
	    else
	    {
	    	travelListView.setVisibility(View.GONE);
	        findViewById(R.id.main_help_string_view).setVisibility(View.VISIBLE);
	    }
	}

	/**
	 * In `DB_DELETE`, a tap flips the row's checkbox and the matching `checkedItems` entry, then
	 * recounts. Example: with 3 rows and 2 checked, checking the third sets `SELECT_ALL`;
	 * unchecking any row sets `NORMAL`. The `break` skips opening the travel; if the row has no
	 * checkbox, the tap falls through and opens it.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		int parentId = parent.getId();
		
		switch (parentId)
		{
		case R.id.lv_main_travel_list:
						
			if (mode != Mode.NORMAL)
			{
				CheckBox checkBox = (android.widget.CheckBox) view.findViewById(R.id.cb_travel_check);
				
				if (checkBox != null)
				{
					boolean checked = !checkBox.isChecked();
					checkBox.setChecked(checked);
					
    				Cursor c = (Cursor) travelListView.getItemAtPosition(position);
    				
    				checkedItems.get(c.getPosition()).setChecked(checked);
    				
    				int checkedCount = 0;
    				
    				for (int i = 0; i < checkedItems.size(); i++)
    				{
    					if (checkedItems.get(i).isChecked()) {
    						checkedCount++;
    					}
    				}

					if (checkedCount == checkedItems.size())
					{
						selectionState = SelectionState.SELECT_ALL;
					}
					else
					{
						selectionState = SelectionState.NORMAL;							
					}
    				
    				break;
				}
			}

			// Passes the row URI, `_id` and `travel_type` to `BagActivity`.
			Cursor c = (Cursor) travelListView.getItemAtPosition(position);
			
			Uri selectUri = Uri.withAppendedPath(MintTBagContract.TravelsColumns.contentUri, 
					Integer.toString(c.getInt(c.getColumnIndex("_id"))));
			
			int type = c.getInt(c.getColumnIndex("travel_type"));
			int trvId = c.getInt(c.getColumnIndex("_id"));
			
			Intent intent = new Intent(this.getApplicationContext(), BagActivity.class);
			intent.putExtra("URI", selectUri);
			
			intent.putExtra("travelid", trvId);
			intent.putExtra("traveltype", type);
		
			startActivity(intent);
			break;
		default:
			break;	
				
		}

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// The header shows the travel name of the long-pressed row; in `DB_DELETE` mode the menu
		// stays empty.
		if (mode == Mode.NORMAL)
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			
			Cursor c = (Cursor) travelListView.getItemAtPosition(info.position);
			menu.setHeaderTitle(c.getString(c.getColumnIndex("travel_name")));
			
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.travel_list_context, menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean ret = true;
		
		// The `_id` of the long-pressed row is read once and used by all three actions.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		Cursor c = (Cursor) travelListView.getItemAtPosition(info.position);
		
		int index = c.getColumnIndex("_id");
		int travelId = c.getInt(index);
		
		switch (item.getItemId())
		{
		// Opens the dialog prefilled with the row's values and id.
		case R.id.travel_menu_edit:
		{
			
			String name = c.getString(c.getColumnIndex("travel_name"));
			int type = c.getInt(c.getColumnIndex("travel_type"));
			String member = c.getString(c.getColumnIndex("member_list"));

			DialogFragment fragment = new AddTravelDialog(name, type, member, travelId);
			fragment.show(getFragmentManager(), "add Travel");
			
			break;
		}
		case R.id.travel_menu_copy:
		{
				
			String name = c.getString(c.getColumnIndex("travel_name"));
			int type = c.getInt(c.getColumnIndex("travel_type"));
			String member = c.getString(c.getColumnIndex("member_list"));
			
			// Tries `" (1)"`, `" (2)"` and so on, up to the number of travels, and keeps the first
			// name not already in the table. Example: with `"Trip (1)"` taken, `"Trip (2)"` is
			// chosen; if every candidate is taken, the last one tried is kept.
			String copyName = null;

			copyName = name + " (0)";
				
			// 連番をつける
			Uri travelUri = MintTBagContract.TravelsColumns.contentUri;
			Cursor travelCursor = getContentResolver().query(travelUri, null, null, null, null);
			int travelLength = travelCursor.getCount();
			travelCursor.close();
				
			for (int i = 1; i <= travelLength; i++)
			{
				copyName = name + " (" + i + ")";

	    		String select = "travel_name=?";
	    		Cursor newCursor = getContentResolver().query(MintTBagContract.TravelsColumns.contentUri, null, select, new String[] { copyName }, null);
	    		newCursor.moveToFirst();

	    		if (newCursor.getCount() <= 0)
	    		{
	    			newCursor.close();
	    			break;
	    		}

	    		newCursor.close();
			}
			
            // The copy dialog receives the chosen name and the source row id.
            DialogFragment fragment = new AddTravelDialog(true, copyName, type, member, travelId);
            fragment.show(getFragmentManager(), "add Travel");

			break;
		}
		case R.id.travel_menu_delete:
			
			// After confirmation, item and image rows are deleted before the travel row. The list
			// is refreshed whether or not the travel row was removed.
			new AlertDialog.Builder(this)
			.setTitle(R.string.alert_dialog_delete_travel_title)
			.setMessage(R.string.alert_dialog_delete_travel_message)
			.setPositiveButton(R.string.delete,
			        				new DialogInterface.OnClickListener() {
			        					public void onClick(DialogInterface dialog, int which) {
			        							
			        							int del, del2;
			        							
			        							del = getContentResolver().delete(
			        									MintTBagContract.ItemsColumns.contentUri,
			        									"travel_id='"	+ travelId + "'",
			        									null);
			        							
			        							del2 = getContentResolver().delete(
																				MintTBagContract.ImagesColumns.contentUri,
																				"travel_id = '"	+ travelId + "'",
																				null);		
			        							
												if (del >= 0 && del2 >= 0)
												{												
													getContentResolver().delete(
			        										MintTBagContract.TravelsColumns.contentUri,
			        										"_id='"	+ travelId + "'",
			        										null);
												}												
			        								
			        							refreshList();
			        					}
			        				}
			)
			.setNegativeButton(R.string.cancel,         				
			        				new DialogInterface.OnClickListener() {
			        					public void onClick(DialogInterface dialog, int which) {
			        							
			        					}
			        				}
			)
			.create()
			.show();
			
			
			break;
		default:
			ret = super.onContextItemSelected(item);
			break;			
		}
		
		return ret;
	}

	/**
	 * Copies the travel whose id is `saveID` into a new row using the dialog's values. Each item
	 * is copied with the new id, status 0, priority 0, an empty memo and `member_assign` set to
	 * the new member list; each image keeps its title, path, address and coordinates. If the
	 * source row is gone, nothing is inserted.
	 */
	@Override
	public void onTravelAdded(DialogFragment dialog, String name, int type,
			String member, int saveID)
	{
		
		String select = "_id=" + saveID;
		Cursor c = getContentResolver().query(MintTBagContract.TravelsColumns.contentUri, null, select, null, null);
		c.moveToFirst();
		
		if (c.getCount() > 0)
		{
			int index = c.getColumnIndex("member_list");
			String mem = c.getString(index);

			ContentValues values = new ContentValues();
			values.put("travel_name", name);
			values.put("travel_type", type);
			values.put("member_list", member);

			// The new row's `_id` is read back through the returned URI, so copied items and
			// images point at it.
			Uri newTravelUri = getContentResolver().insert(MintTBagContract.TravelsColumns.contentUri, values);
			Cursor c2 = getContentResolver().query(newTravelUri, null, null, null, null);
			
			c2.moveToFirst();
			
			if (c2.getCount() > 0)
			{
				int index2 = c2.getColumnIndex("_id");
				int travelID = c2.getInt(index2);
				
				c2.close();
				
				select = "travel_id=" + saveID;
				Cursor itemCursor = getContentResolver().query(MintTBagContract.ItemsColumns.contentUri, null, select, null, null);
				
				itemCursor.moveToFirst();
				
				// Iteration is driven by the count plus `moveToNext`, so an empty result copies
				// nothing.
				for (int i = 0; i < itemCursor.getCount(); i++)
				{
					ContentValues itemValue = new ContentValues();

					itemValue.put("travel_id", travelID);
					itemValue.put("item_status", 0);

					int index3 = itemCursor.getColumnIndex("item_name");
					itemValue.put("item_name", itemCursor.getString(index3));

					itemValue.put("member_assign", member);
					itemValue.put("item_memo", "");
					itemValue.put("item_priority", 0);
					
					getContentResolver().insert(MintTBagContract.ItemsColumns.contentUri, itemValue);
					itemCursor.moveToNext();
				}

				itemCursor.close();
				
				select = "travel_id=" + saveID;
				Cursor imageCursor = getContentResolver().query(MintTBagContract.ImagesColumns.contentUri, null, select, null, null);
				
				imageCursor.moveToFirst();
				
				for (int i = 0; i < imageCursor.getCount(); i++)
				{
					ContentValues imageValue = new ContentValues();

					imageValue.put("travel_id", travelID);
					
					int index3 = imageCursor.getColumnIndex("item_title");
					imageValue.put("item_title", imageCursor.getString(index3));
					
					int index4 = imageCursor.getColumnIndex("item_path");
					imageValue.put("item_path", imageCursor.getString(index4));
					
					imageValue.put("map_address", imageCursor.getString(imageCursor.getColumnIndex("map_address")));
					imageValue.put("map_coordinate_Latitude", imageCursor.getDouble(imageCursor.getColumnIndex("map_coordinate_Latitude")));
					imageValue.put("map_coordinate_longitude", imageCursor.getDouble(imageCursor.getColumnIndex("map_coordinate_longitude")));
					
					getContentResolver().insert(MintTBagContract.ImagesColumns.contentUri, imageValue);
					
					imageCursor.moveToNext();
				}
				
				imageCursor.close();
				
				refreshList();
			}
		}	
		c.close();
	}

	/**
	 * A null name is ignored. For an existing row (`targetRowId > -1`), a changed member list
	 * first asks for confirmation, and cancelling discards the whole edit. For a new row, the
	 * travel is inserted and opened straight away in `BagActivity`.
	 */
	@Override
	public void onTravelEdited(DialogFragment dialog, String name, int type, String member, int targetRowId)
	{
		if (name != null)
		{
			if (targetRowId > -1)
			{
				Uri selectUri = Uri.withAppendedPath(MintTBagContract.TravelsColumns.contentUri, 
						Integer.toString(targetRowId));	
				
				Cursor c = getContentResolver().query(selectUri, null, null, null, null);
				c.moveToFirst();
				
				String compare = c.getString(c.getColumnIndex("member_list"));
				c.close();
				
				// Only when the member list differs can saving overwrite `member_assign` on every
				// item of the travel.
				if (compare.equals(member) == false)
				{
					new AlertDialog.Builder(this)
					.setTitle(R.string.change_travel_dialog_title)
					.setMessage(R.string.change_travel_dialog_message)
					.setPositiveButton(R.string.ok,
					        				new DialogInterface.OnClickListener() {
					        					public void onClick(DialogInterface dialog, int which) {
					        							
					        							saveTravel(targetRowId, name, type, member, true);
					        							
					        					}
					        				}
					)
					.setNegativeButton(R.string.cancel,         				
					        				new DialogInterface.OnClickListener() {
					        					public void onClick(DialogInterface dialog, int which) {
					        							
					        					}
					        				}
					)
					.create()
					.show();	
				}
				else
				{
					saveTravel(targetRowId, name, type, member, false);
				}
				
			}
			else
			{				
				int newId = saveTravel(targetRowId, name, type, member, false);
				
				Uri selectUri = Uri.withAppendedPath(MintTBagContract.TravelsColumns.contentUri, 
						Integer.toString(newId));

				Intent intent = new Intent(this.getApplicationContext(), BagActivity.class);
				intent.putExtra("URI", selectUri);
				intent.putExtra("travelid", newId);
				intent.putExtra("traveltype", type);
			
				startActivity(intent);								
			}			
		}
	}

	/**
	 * Updates when `targetRowId` is positive, otherwise inserts, and returns the row id used. It
	 * then repeats the reload and widget broadcast of `refreshList`, but does not check or leave
	 * `DB_DELETE` mode.
	 */
	private int saveTravel(int targetRowId, String name, int type, String member, boolean memberListChanged)
	{
		ContentValues values = new ContentValues();
		values.put("travel_name", name);
		values.put("travel_type", type);
		values.put("member_list", member);
		
		if (targetRowId > 0)
		{
	    	String where = "_id='" + targetRowId + "'";
			getContentResolver().update(MintTBagContract.TravelsColumns.contentUri, values, where, null);
		}
		else
		{
			
			Uri result = getContentResolver().insert(MintTBagContract.TravelsColumns.contentUri, values);
			
			// The new id is the last path segment of the inserted row's URI; a URI ending in `/12`
			// yields 12.
			targetRowId = Integer.parseInt(result.getLastPathSegment());
		}
		
		// When members change, every item of the travel is reassigned to the full new member list.
		if (memberListChanged == true)
		{
			ContentValues updateValues = new ContentValues();
			updateValues.put("member_assign", member);
			
			String where = "travel_id='" + targetRowId + "'";
			getContentResolver().update(MintTBagContract.ItemsColumns.contentUri, updateValues, where, null);
		}
		
		Cursor c = getContentResolver().query(MintTBagContract.TravelsColumns.contentUri, null, null, null, "_id DESC");
		travelAdapter.changeCursor(c);
		
		if (c.getCount() > 0)//リストに項目有り
		{
			travelListView.setVisibility(View.VISIBLE);
			findViewById(R.id.main_help_string_view).setVisibility(View.GONE);

			if (optionsMenu != null)
			{
				optionsMenu.findItem(R.id.action_del_travel).setEnabled(true);
			}			
		}
		else
		{
			travelListView.setVisibility(View.GONE);
			findViewById(R.id.main_help_string_view).setVisibility(View.VISIBLE);

			if (optionsMenu != null)
			{
				optionsMenu.findItem(R.id.action_del_travel).setEnabled(false);
			}
		}

		// ウィジェットに旅行情報を送信する
		sendWidgetUpdate();
		
		return targetRowId;
	}
	
	@Override
	public void onAddDialogDismissed(DialogFragment dialog) {}
	
	/**
	 * Back leaves `DB_DELETE` mode first. In `NORMAL` mode it opens `ExitDialog` with the
	 * preloaded banner, and the activity finishes only through `onExitConfirmed`.
	 */
	@Override
	public void onBackPressed()
	{
		if (mode != Mode.NORMAL)
		{
			switchMode(Mode.NORMAL);
		}
		else
		{
			ExitDialog exitDialog = new ExitDialog();
			exitDialog.listener = this;
			exitDialog.adView = exitAdView;
			exitDialog.show(getFragmentManager(), "Exit");
		}
	}

	@Override
	public void onExitConfirmed()
	{
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// The MoPub banner and the exit banner are destroyed so they do not outlive the activity.
		if (adView != null)
		{
			adView.destroy();
		}
		
		if (exitAdView != null)
		{
			exitAdView.destroy();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * A mutable checked flag, one per list row. As a non-static inner class, each instance keeps a
	 * reference to this activity.
	 */
	public class CheckableItem
	{
		private boolean checked = false;
		
		public boolean isChecked()
		{
			return checked;
		}
		
		public void setChecked(boolean isChecked)
		{
			checked = isChecked;
		}
	}
}
