package com.selsaro.wear.repeat.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.selsaro.wear.repeat.R;

/**
 * Tells the user that signing in is needed for the Play Games screens.
 */
public class NeedsGooglePlusDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.needs_google_plus_message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
