package com.caldeza.free.minttbag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Dialog for a travel's name, type and comma-separated members. Without a travel it adds one, with
 * a travel id it edits that travel, and as a copy it adds a new travel from the one it was given.
 * The result goes to the host activity through AddTravelListener.
 */
public class AddTravelDialog extends DialogFragment {

	public interface AddTravelListener {
		/** A copy of travel saveID is to be made under the given values. */
		public void onTravelAdded(DialogFragment dialog, String name, int type, String member, int saveID);
		/** targetRowId is -1 for a new travel, else the travel being edited. */
		public void onTravelEdited(DialogFragment dialog, String name, int type, String member, int targetRowId);
		public void onAddDialogDismissed(DialogFragment dialog);
	}

	private AddTravelListener listener;
	private boolean copy = false;
	private String name = "";
	// travel_type counts from 1, while the spinner counts from 0.
	private int type = 1;
	private String member = "";
	private int travelId = -1;
	private AlertDialog alertDialog;

	public AddTravelDialog() {}

	public AddTravelDialog(String name, int type, String member, int travelId) {
		this.name = name;
		this.type = type;
		this.member = member;
		this.travelId = travelId;
	}

	public AddTravelDialog(boolean copy, String name, int type, String member, int travelId) {
		this(name, type, member, travelId);
		this.copy = copy;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.add_travel_dialog, null);
		final EditText nameEditText = (EditText)dialogView.findViewById(R.id.et_travel_name);
		final Spinner typeSpinner = (Spinner)dialogView.findViewById(R.id.sp_travel_type);
		final EditText memberEditText = (EditText)dialogView.findViewById(R.id.et_travel_member);
		nameEditText.setText(name);
		typeSpinner.setSelection(type - 1);
		memberEditText.setText(member);

		nameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() > 0);
			}
		});

		alertDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.add_travel_dialog_title)
				.setView(dialogView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newName = nameEditText.getText().toString().trim();
						int newType = typeSpinner.getSelectedItemPosition() + 1;
						// Names are stored comma-separated, without the spaces typed around them.
						String newMember = memberEditText.getText().toString().trim().replaceAll("\\s*,\\s*", ",");
						if (copy)
							listener.onTravelAdded(AddTravelDialog.this, newName, newType, newMember, travelId);
						else
							listener.onTravelEdited(AddTravelDialog.this, newName, newType, newMember, travelId);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();

		// OK stays disabled while the name is empty.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(nameEditText.getText().toString().trim().length() > 0);
			}
		});
		return alertDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null)
			listener.onAddDialogDismissed(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (AddTravelListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement AddTravelListener");
		}
	}
}
