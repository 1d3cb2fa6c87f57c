/*
 * Fills bag-item list rows from a cursor. Each row shows the done state, the name, a memo icon
 * with optional memo text, a member-assignment button and a priority toggle. Each button in a row
 * finds its row's list position by walking up the view tree and passes that position to
 * BagActivity (showMemoDialog, showMemberSelector or togglePriority), which makes the actual
 * change. Whether memo text shows is read once from shared preferences in the constructor. Whether
 * the member button shows depends on how many member names were given.
 */
package com.caldeza.free.minttbag.bag;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;

public class BagItemAdapter extends CursorAdapter {
	/**
	 * True unless the constructor receives more than one member name. When true, bindView hides
	 * the member button.
	 */
	public boolean singleMember = true;
	private String[] memberNames = null;
	private BagActivity activity = null;
	private boolean showMemo = false;
	
    public BagItemAdapter(Context context, Cursor c, int flags, String[] memberNames, BagActivity actvity) {
        super(context, c, flags);   
    	
        this.memberNames = memberNames;
        this.activity = actvity;
        // A null or one-element memberNames leaves singleMember true. For example, {"A","B"} turns
        // it off.
        if (memberNames != null && memberNames.length > 1) {
        	this.singleMember = false;
        }
        
        // get preference from shared preferences
        SharedPreferences mPref = context.getSharedPreferences("caldeza.minttbag.commonpre", Context.MODE_PRIVATE);		
	    // A missing key keeps showMemo false, so memo text stays hidden until the preference is
	    // stored.
	    if (mPref.contains("show_memo_inlist")) {		    	
	    	showMemo = mPref.getBoolean("show_memo_inlist", false);
	    }  
    }
    
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final CheckBox checkBox = (CheckBox)view.findViewById(R.id.item_checkBox);
		final TextView titleView = (TextView)view.findViewById(R.id.tv_item_name);
		final ImageButton memoButton = (ImageButton)view.findViewById(R.id.ib_item_memo);
		final ImageButton priorityButton = (ImageButton)view.findViewById(R.id.ib_item_priority);
		final LinearLayout memoFrame = (LinearLayout)view.findViewById(R.id.ll_memo_frame);
		final TextView memoView = (TextView)view.findViewById(R.id.tv_memo);
		
		// Each value is looked up by column name, so the cursor must expose item_status,
		// item_name, member_assign, item_memo and item_priority.
		final int status = cursor.getInt(cursor.getColumnIndex("item_status"));
	    final String name = cursor.getString(cursor.getColumnIndex("item_name"));
	    final String memberAssign = cursor.getString(cursor.getColumnIndex("member_assign"));
	    final String memo = cursor.getString(cursor.getColumnIndex("item_memo"));
	    int priority = cursor.getInt(cursor.getColumnIndex("item_priority"));
	    		
	    // This can only force the flag back to true. Nothing in bindView sets it to false.
	    if (memberNames.length == 1) {
	    	singleMember = true;
	    }
	    
	    // set item status (checked or not)
	    if (status == 1) { // already done.				
			checkBox.setChecked(true);
			titleView.setEnabled(false);
			memoView.setEnabled(false);
		} else {
			checkBox.setChecked(false);
			titleView.setEnabled(true);
			memoView.setEnabled(true);
		}
	    
	    titleView.setText(name);	    
	    
    	// set memo button view of item when have memo.
    	if (memo.length() > 0) {
    		// A non-empty memo gets the filled memo icon. The memo text appears in the frame only
    		// when showMemo is on.
    		memoButton.setImageResource(R.drawable.ic_content_memo_have);
    		if (showMemo) {
    			memoView.setText("memo: "+ memo);
    			memoFrame.setVisibility(View.VISIBLE);
    		}
    	} else {
    		// An empty memo clears the text and hides the frame, so a reused row view drops the
    		// previous item's memo.
    		memoButton.setImageResource(R.drawable.ic_content_memo);
    		memoView.setText("");
    		memoFrame.setVisibility(View.GONE);
    	}
	    	    	    
	    // set listner when pushed memo button
    	memoButton.setFocusable(false); //prevent gaining focus of listview
    	memoButton.setFocusableInTouchMode(false);
    	memoButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The button's parent is taken as the row view, and the row's grandparent as the
				// ListView. This relies on the button sitting directly in the row layout.
				// getPositionForView then gives the row's adapter position.
				View tmpItemView = (View)((ImageButton)v).getParent();
	    		ListView tmpList = (ListView)tmpItemView.getParent().getParent();
	    		int pos = tmpList.getPositionForView(tmpItemView);				
	    		
				activity.showMemoDialog(pos);
			}
		});
	    
	    // set member selector view
		Button memberButton = (Button)view.findViewById(R.id.sp_item_member);		
		if (singleMember) {
			memberButton.setVisibility(View.GONE); // disappeared when only one member. 
		} else {
			String assignedNames = memberAssign;
			// member_assign is a comma-separated list of names. With memberNames {"A","B","C"},
			// the value "A,B,C" splits into 3 parts and shows the all-members label. The value
			// "A,C" shows as it is.
			String[] assignedNameArray = memberAssign.split(",");
			
			if (assignedNameArray.length == memberNames.length) {
				assignedNames = activity.getString(R.string.member_dialog_all);
			}
			
			memberButton.setText(assignedNames);
			memberButton.setVisibility(View.VISIBLE);

			// set listener when pushed member selector button
			memberButton.setFocusable(false); //prevent gaining focus of listview
			memberButton.setFocusableInTouchMode(false);
			memberButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
		    		View tmpItemView = (View)((Button)v).getParent();
		    		ListView tmpList = (ListView)tmpItemView.getParent().getParent();
		    		int pos = tmpList.getPositionForView(tmpItemView);
		    		
		    		activity.showMemberSelector(pos);
				}
			});
		}
		
		// show priority
		if (priority == 0) {
			// A priority of 0 shows the off background. Any other value shows the on background.
			priorityButton.setBackgroundResource(R.drawable.widget_item_priority_off_button_background);
		} else {
			priorityButton.setBackgroundResource(R.drawable.widget_item_priority_on_button_background);
		}
		priorityButton.setFocusable(false); //prevent gaining focus of listview
		priorityButton.setFocusableInTouchMode(false);
		priorityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		View tmpItemView = (View)((ImageButton)v).getParent();
	    		ListView tmpList = (ListView)tmpItemView.getParent().getParent();
	    		int pos = tmpList.getPositionForView(tmpItemView);				
				
				activity.togglePriority(pos);
			}  
		});		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {		
		// Inflating against parent with attachToRoot false applies the parent's layout params
		// without adding the view, because the ListView adds the row itself.
		return LayoutInflater.from(context).inflate(R.layout.item_item_view, parent, false);
	}
}
