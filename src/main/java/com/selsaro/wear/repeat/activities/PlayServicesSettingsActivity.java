/*
 * Headless activity that signs in through BaseGameActivity and opens the Play Games settings
 * screen on success. It sets no layout and finishes after either sign-in outcome.
 */
package com.selsaro.wear.repeat.activities;

import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.selsaro.wear.repeat.external.google.playgames.BaseGameActivity;

public class PlayServicesSettingsActivity extends BaseGameActivity {
	private static final int REQUEST_SETTINGS = 9801;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSignInFailed() {
		// Finish activity
		finish();
	}

	@Override
	public void onSignInSucceeded() {
		// Open the Play Games settings
		startActivityForResult(Games.getSettingsIntent(getApiClient()), REQUEST_SETTINGS);

		// Finish activity
		finish();
	}

}
