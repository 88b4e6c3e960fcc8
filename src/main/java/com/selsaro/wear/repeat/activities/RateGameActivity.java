/*
 * Headless activity that waits for Play Games sign-in, then unlocks the promoter achievement and
 * opens the app's store listing. It finishes after either outcome, so a failed sign-in neither
 * unlocks nor opens the store.
 */
package com.selsaro.wear.repeat.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.external.google.playgames.BaseGameActivity;

public class RateGameActivity extends BaseGameActivity {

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
		// Achievement: Promoter
		Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_promoter));

		// The market scheme opens this package's listing in the store app.
		String url = "market://details?id=com.selsaro.wear.repeat";

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);

		// Finish activity
		finish();
	}

}
