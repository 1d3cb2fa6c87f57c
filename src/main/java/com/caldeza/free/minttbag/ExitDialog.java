package com.caldeza.free.minttbag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * Asks whether to leave the app, showing the preloaded exit banner; OK tells the listener.
 */
public class ExitDialog extends DialogFragment {

	public interface ExitListener {
		void onExitConfirmed();
	}

	public ExitListener listener;
	public AdView adView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.exit_dialog_title)
				.setMessage(R.string.exit_dialog_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.onExitConfirmed();
					}
				})
				.setNegativeButton(R.string.cancel, null);

		if (adView != null) {
			// The same banner is shown by every exit dialog, so it leaves the previous one first.
			if (adView.getParent() != null)
				((ViewGroup)adView.getParent()).removeView(adView);
			builder.setView(adView);
		}
		return builder.create();
	}
}
