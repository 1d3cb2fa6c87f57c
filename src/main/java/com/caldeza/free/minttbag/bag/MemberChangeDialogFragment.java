/*
 * Multi-choice dialog that edits which members an item is assigned to. Index 0 is an extra
 * all-members entry, followed by the names parsed from a comma-separated string. The row position
 * and both member strings come from the three-argument constructor or, after re-creation, from the
 * saved Bundle. onCreateDialog builds memberItems and checkedStates from them. onClick keeps the
 * all entry in step with the member entries and disables OK when nothing is checked. OK joins the
 * checked names back into a comma-separated string for the host activity.
 */
package com.caldeza.free.minttbag.bag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.caldeza.free.minttbag.R;

public class MemberChangeDialogFragment extends DialogFragment
	implements DialogInterface.OnMultiChoiceClickListener {
	
	private View dialogView;
	private MemberChangeDialogListener listener;
	/**
	 * List row the edit belongs to. It goes back to the listener unchanged.
	 */
	private int position;
	private String allMembers;
	private String selectedMembers;
	private AlertDialog alertDialog;
	/**
	 * Names currently assigned, split from selectedMembers. They are matched against memberItems
	 * to set the initial checks.
	 */
	private String[] selectedArray;	
	private String[] memberItems;
	/**
	 * Parallel to memberItems. Index 0 is the all-members entry and index i is member i − 1 of
	 * allMembers.
	 */
	private boolean[] checkedStates;
	
	//defines a custom interface
	public interface MemberChangeDialogListener {
		/**
		 * members holds the checked member names joined by commas, in list order, without the all
		 * entry.
		 */
		public void onMembersChanged(DialogFragment dialog, int position, String members);
		public void onMembersCancelled(DialogFragment dialog);		
	}	
	
	/**
	 * Used when Android re-creates the fragment; onCreate then takes the values that the
	 * three-argument constructor gave from the saved state.
	 */
	public MemberChangeDialogFragment() {}
	
	/**
	 * selectedMembers must not be null because it is split right away.
	 */
	public MemberChangeDialogFragment(int position, String allMembers, String selectedMembers) {		
		this.position = position;
		this.allMembers = allMembers;
		this.selectedMembers = selectedMembers;	
		
		// For example, "A,C" becomes {"A","C"}.
		this.selectedArray = this.selectedMembers.split(",");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Uses the same keys that onSaveInstanceState writes, and rebuilds selectedArray the
			// same way the constructor does.
			this.position = savedInstanceState.getInt("position");
			this.allMembers = savedInstanceState.getString("allMembers");
			this.selectedMembers = savedInstanceState.getString("selectedMembers");
			this.selectedArray = this.selectedMembers.split(",");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", this.position);
		outState.putString("allMembers", this.allMembers);
		outState.putString("selectedMembers", this.selectedMembers);
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstaceState) {
		// For example, allMembers "A,B,C" gives memberItems {all label, "A", "B", "C"}.
		String[] tmpMembers = this.allMembers.split(",");
		this.memberItems = new String[tmpMembers.length + 1];
		this.memberItems[0] = this.getString(R.string.member_dialog_all);
		for (int i=0; i<tmpMembers.length; i++) {
			this.memberItems[i + 1] = tmpMembers[i];
		}
		
		this.checkedStates = new boolean[this.memberItems.length];
		
	    // Set checkbox states
		for (int i=1; i<memberItems.length; i++) {			
	        // Names must match exactly, case included. The break keeps a true found earlier, and a
	        // name with no match ends false. With selectedArray {"A","C"}, A and C are checked and
	        // B is not.
	        for (int j=0; j<this.selectedArray.length; j++) {
	            if (memberItems[i].equals(this.selectedArray[j])) {
	                this.checkedStates[i] = true;
	                break;
	            } else {
	                this.checkedStates[i] = false;
	            }
	        }
	    }
		
		// All is checked only when every member entry is. With A and C of three members it stays
		// false.
		boolean allState = true;
		for (int i=1; i<this.checkedStates.length; i++) {			
			if (this.checkedStates[i] == false) {
				allState = false;
				break;
			}
		}
		checkedStates[0] = allState;
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		// set layout
		LayoutInflater inflater = getActivity().getLayoutInflater();
		dialogView = inflater.inflate(R.layout.member_dialog, null);
		
		// This fragment's onClick receives every tick change in the list.
		dialogBuilder.setMultiChoiceItems(this.memberItems, this.checkedStates, this);		
						
		dialogBuilder.setTitle(R.string.member_dialog_title) // set title
					 .setView(dialogView)
		 			 .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {					  
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
							  // Index 0 is skipped, so with A and C checked the result is "A,C".
							  String members = "";
							  for (int i=1; i<checkedStates.length; i++) {
								  if (checkedStates[i]) {
									  if (members.length() > 0) {
										  members += ",";
									  }
									  members += memberItems[i];
								  }
							  }
							  
							  listener.onMembersChanged(MemberChangeDialogFragment.this, position, members);
						  }
					 }) 
					 .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {						 
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							listener.onMembersCancelled(MemberChangeDialogFragment.this);
						 }
					 });
		
		this.alertDialog = dialogBuilder.create();
		// Kept so that onClick can reach the positive button.
		return this.alertDialog;
	}
	
	@Override	
	public void onAttach(Activity activity) {	
		super.onAttach(activity);	
		try {
			this.listener = (MemberChangeDialogListener)activity;
		} catch(ClassCastException e) {
			// throw exception if didn't implement interface in activity. 
			throw new ClassCastException(activity.toString()+" must implement MemberChangeDialogListener"); 
		}
	}

	// Update selected member array when pushed member. 
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			checkedStates[which] = true;
        } else {
        	checkedStates[which] = false;
        }
		
		// Unchecking any member also unchecks the all entry.
		if (which != 0 && checkedStates[which] == false) {
			checkedStates[0] = false;
			((AlertDialog)dialog).getListView().setItemChecked(0, false);
		} else if (checkedStates[0] == true) {
			// Reached when all is checked, either because it was just ticked or because a member
			// was ticked while all was already on. Every entry then becomes checked.
			for (int i=0; i<checkedStates.length; i++) {
				checkedStates[i] = true;
				((AlertDialog)dialog).getListView().setItemChecked(i, true);
			}
		} else if (which != 0 || checkedStates[0] == true) {
			// A member was ticked while all is off: all turns on only if this completes the set.
			// For example, with A and C checked, ticking B checks all.
			boolean allState = true;
			for (int i=1; i<this.checkedStates.length; i++) {
				if (this.checkedStates[i] == false) {
					allState = false;
					break;
				}
			}
			
			if (allState) {
				checkedStates[0] = true;
				((AlertDialog)dialog).getListView().setItemChecked(0, true);
			} 
		} else {
			// Only case left: the all entry itself was unticked, so every entry is cleared.
			for (int i=0; i<checkedStates.length; i++) {
				checkedStates[i] = false;
				((AlertDialog)dialog).getListView().setItemChecked(i, false);
			}
		}
		
		// Validate selected item(disable/enable positive-button) 
		boolean isSelected = false;
		// OK stays enabled only while at least one entry, the all entry included, is checked.
		for (int i=0; i<this.checkedStates.length; i++) {
			if (this.checkedStates[i] == true) {
				isSelected = true;
				break;
			}			
		}		
		
		this.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isSelected);		
	}	
}
