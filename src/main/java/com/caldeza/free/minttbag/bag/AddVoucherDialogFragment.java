/*
 * Shows a dialog that asks for a voucher name and offers three ways to add the voucher. Each
 * choice passes the name as typed to the host activity and closes the dialog. Cancel reports only
 * that the user cancelled. The host activity becomes the listener in onAttach, which runs before
 * onCreateDialog, so every button handler can rely on listener being set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;

public class AddVoucherDialogFragment extends DialogFragment {
	/**
	 * Custom content of the dialog, inflated in onCreateDialog and used to look up the name field
	 * and the three choice rows.
	 */
	private View dialogView;
	private EditText nameEditText;	
	
	//defines a custom interface
	public interface AddVoucherListener {
		/**
		 * Each selection callback gets this dialog and the name text as entered, which can be an
		 * empty string because nothing here checks it.
		 */
		public void onGallerySelected(DialogFragment dialog, String voucherText);
		public void onCameraSelected(DialogFragment dialog, String voucherText);
		public void onMapSelected(DialogFragment dialog, String voucherText);
		public void onVoucherCancelled(DialogFragment dialog);
	}
	
	// storage interface reference
	private AddVoucherListener listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstaceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());		
		
		// set layout
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// A null root is passed because AlertDialog.Builder.setView attaches the inflated view
		// itself.
		dialogView = inflater.inflate(R.layout.add_boucher_dialog, null);
		
		// Set the label of the name field from resource.
		TextView fieldNameTitle = (TextView)dialogView.findViewById(R.id.tv_item_name);
		// Overrides whatever label the layout declares with the string resource.
		fieldNameTitle.setText(R.string.add_travel_dialog_newtitle);
		
		// EditText for the voucher name.
		nameEditText = (EditText)dialogView.findViewById(R.id.et_item_name);
		
		LinearLayout galleryButton = (LinearLayout)dialogView.findViewById(R.id.bt_item_gallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read when the click happens, so it is the text typed at that moment,
				// not the text at creation.
				listener.onGallerySelected(AddVoucherDialogFragment.this, nameEditText.getText().toString());
				// Dismissed only after the listener returns, so the listener still receives a live
				// fragment.
				dismiss();
			}
		});		
		
		LinearLayout cameraButton = (LinearLayout)dialogView.findViewById(R.id.bt_item_camera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCameraSelected(AddVoucherDialogFragment.this, nameEditText.getText().toString());
				dismiss();
			}
		});
		
		LinearLayout mapButton = (LinearLayout)dialogView.findViewById(R.id.bt_item_map);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMapSelected(AddVoucherDialogFragment.this, nameEditText.getText().toString());
				dismiss();
			}
		});
		
		dialogBuilder.setTitle(R.string.bag_add_voucher)
					 .setView(dialogView)
					 .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {						 
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							// The negative button of an AlertDialog closes the dialog by itself,
							// so no dismiss call is needed here.
							listener.onVoucherCancelled(AddVoucherDialogFragment.this);
						 }
					 });	
		
		return dialogBuilder.create();
	}
	
	@Override	
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		try {
			// A host activity that does not implement AddVoucherListener fails here with a
			// ClassCastException naming the activity.
			listener = (AddVoucherListener)activity;
		} catch(ClassCastException e) {
			// throw exception if didn't implement interface in activity. 
			throw new ClassCastException(activity.toString()+" must implement AddVoucherDialogFragment"); 
		}
	}
}
