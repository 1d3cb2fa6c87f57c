/*
 * Fills each list row from a database cursor with a trip's name and type label. Outside normal
 * mode it also shows a checkbox. The owner sets selectionMode and a list of checkable items
 * indexed by row position, and bindView reads both on every bind.
 */
package com.caldeza.free.minttbag;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.List;

public class TravelListAdapter extends CursorAdapter {
	
	public TravelListAdapter(Context context, Cursor c, int flags){
		super(context, c, flags);	
	}

    /**
     * Indexed by cursor row position, so it needs at least as many entries as the cursor has rows;
     * if it is null, no check state is restored.
     */
    private List<MainActivity.CheckableItem> checkedItems = null;
    public void setCheckedItems(List<MainActivity.CheckableItem> checkedItems){
    	this.checkedItems = checkedItems;
    }
    /**
     * cursor로 가져온 데이터를 뷰에 표시
     */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		TextView tvNameItem = (TextView) view.findViewById(R.id.tv_travel_name);
		TextView tvTTypeItem = (TextView) view.findViewById(R.id.tv_travel_type);
		CheckBox cbTCheckItem = (CheckBox) view.findViewById(R.id.cb_travel_check);

		String traveName = cursor.getString(cursor.getColumnIndex("travel_name"));
		int travelType = cursor.getInt(cursor.getColumnIndex("travel_type"));
		
		Resources res = view.getResources();
		
		String[] travelTypeStrings = res.getStringArray(R.array.travel_type_value);
		
		tvNameItem.setText(traveName);
		// travel_type is 1-based, so type 1 shows the first label, and a value of 0 or above the
		// array length throws ArrayIndexOutOfBoundsException.
		tvTTypeItem.setText(travelTypeStrings[travelType - 1 ]);
		if(this.selectionMode == MainActivity.Mode.NORMAL){
			cbTCheckItem.setVisibility(View.GONE);
		}else{
			cbTCheckItem.setVisibility(View.VISIBLE);
			if(checkedItems != null){
				// A null entry leaves the checkbox in whatever state the reused view already had.
				if(checkedItems.get(cursor.getPosition()) != null){
					cbTCheckItem.setChecked(checkedItems.get(cursor.getPosition()).isChecked());
				}
			}
		}
		
		
		/**
		 * cb_travel_check가 포커스와 클릭을 가져가지 않도록 하여
		 * 리스트 아이템의 클릭 이벤트가 일어나게 한다.
		 */
		cbTCheckItem.setFocusable(false);
		cbTCheckItem.setFocusableInTouchMode(false);
		cbTCheckItem.setClickable(false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		 // attachToRoot is false because the list view adds the returned row itself.
		 View view = LayoutInflater.from(context).inflate(
				R.layout.travel_item_view,
				parent, false);
		 
		 return view;
	}
	
	/**
	 * Read only in bindView, so a change appears only when rows are bound again.
	 */
	public MainActivity.Mode selectionMode = MainActivity.Mode.NORMAL;

	
}
