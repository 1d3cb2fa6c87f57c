/*
 * Edits one item's memo in a text field filled with the current memo. On OK it reports the new
 * text and the row position to the host activity; on Cancel it reports only the cancellation. The
 * row position and memo come from the two-argument constructor and survive re-creation through the
 * saved Bundle. The host activity must implement MemoChangeDialogListener, which onAttach checks.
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
import android.widget.EditText;

import com.caldeza.free.minttbag.R;

public class MemoChangeDialogFragment extends DialogFragment {
	
	private View dialogView;
	private EditText memoEditText;
	private MemoChangeDialogListener listener;
	/**
	 * Row of the item being edited. It is returned to the listener unchanged.
	 */
	private int position;
	private String memo;
	private AlertDialog alertDialog;
	
	// defines a custom interface
	public interface MemoChangeDialogListener {
		/**
		 * memo is the field's text as typed, not trimmed, and can be empty.
		 */
		public void onMemoChanged(DialogFragment dialog, int position, String memo);
		public void onMemoCancelled(DialogFragment dialog);		
	}	
	
	public MemoChangeDialogFragment() {}
	
	public MemoChangeDialogFragment(int position, String memo) {
		this.position = position;
		this.memo = memo;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android re-creates the fragment through the empty constructor, so the row and the memo
		// come back from the saved state.
		if (savedInstanceState != null) {
			this.position = savedInstanceState.getInt("position");
			this.memo = savedInstanceState.getString("memo");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", this.position);
		// This stores the memo passed in, not the text currently in the field.
		outState.putString("memo", this.memo);
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstaceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		// set layout
		LayoutInflater inflater = getActivity().getLayoutInflater();
		dialogView = inflater.inflate(R.layout.memo_dialog, null);
		this.memoEditText = (EditText)dialogView.findViewById(R.id.et_memo);		
		// Pre-fills the field so the user edits the existing memo rather than starting empty.
		this.memoEditText.setText(this.memo);
		
		dialogBuilder.setTitle(R.string.memo_dialog_title) // set title
					 .setView(dialogView)
		 			 .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {					  
						  @Override
						  public void onClick(DialogInterface dialog, int which) {
							  // This local shadows the memo field, so the field keeps the original
							  // value.
							  String memo = memoEditText.getText().toString();							  
							  listener.onMemoChanged(MemoChangeDialogFragment.this, position, memo);
						  }
					 }) 
					 .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {						 
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							listener.onMemoCancelled(MemoChangeDialogFragment.this);
						 }
					 });
		
		this.alertDialog = dialogBuilder.create();		
		return this.alertDialog;
	}
	
	@Override	
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		try {
			this.listener = (MemoChangeDialogListener)activity;
		} catch(ClassCastException e) {
			// throw exception if didn't implement interface in activity. 
			throw new ClassCastException(activity.toString()+" must implement MemoChangeDialogListener"); 
		}
	}
}
