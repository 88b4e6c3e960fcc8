/*
 * Shows the about screen and drives Play Games sign-in from it. onCreate requests the games and
 * plus clients from BaseGameActivity, wires the sign-in and menu buttons, and stores any ACTION
 * extra. When sign-in succeeds, the sign-in button is hidden and scores and achievements queued in
 * PreferencesHelper are pushed. A stored achievements or leaderboards action then opens its screen
 * once. The popup menu built in onClick routes through onMenuItemClick to sign-in, sign-out, the
 * games screens, settings or a feedback email. The games screens fall back to a dialog when the
 * user is not signed in.
 */
package com.selsaro.wear.repeat.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.selsaro.wear.repeat.R;
import com.selsaro.wear.repeat.dialogs.NeedsGooglePlusDialog;
import com.selsaro.wear.repeat.external.google.playgames.BaseGameActivity;
import com.selsaro.wear.repeat.external.google.playgames.GameHelper;
import com.selsaro.wear.repeat.utils.PreferencesHelper;

import java.util.HashMap;
import java.util.List;

public class AboutActivity extends BaseGameActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	private static final String LOG_TAG = "AboutActivity";

	/**
	 * Intent extra key whose value, LEADERBOARDS or ACHIEVEMENTS, picks a screen to open right
	 * after sign-in succeeds; other values are stored but never acted on.
	 */
	public static final String EXTRA_ACTION_KEY = "ACTION";
	public static final String EXTRA_ACTION_LEADERBOARDS = "LEADERBOARDS";
	public static final String EXTRA_ACTION_ACHIEVEMENTS = "ACHIEVEMENTS";


	/**
	 * Pending post-sign-in action taken from the launching intent; it is cleared once the matching
	 * screen starts, so a later successful sign-in does not open that screen again.
	 */
	private String mAction = null;

	private static final int REQUEST_ACHIEVEMENTS = 9701;
	private static final int REQUEST_LEADERBOARD = 9702;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedClients(GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		if (getActionBar() != null) {
			getActionBar().hide();
		}

		attachHandlers();

		// The action is only recorded here and runs in onSignInSucceeded, so without a successful
		// sign-in the requested screen never opens.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_ACTION_KEY)) {
			mAction = getIntent().getStringExtra(EXTRA_ACTION_KEY);
		}
	}

	/**
	 * Inflates the same options menu that the popup in onClick uses.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_options, menu);
	}

	@Override
	public void onSignInFailed() {
		// A failed sign-in leaves the button visible so the user can retry through onClick.
		findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSignInSucceeded() {
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);

		// Send information
		sendPendingGamesInformation();

		// Start an action
		if (mAction != null) {
			// An unrecognised action matches neither branch and stays stored without opening
			// anything.
			if (mAction.equals(EXTRA_ACTION_ACHIEVEMENTS)) {
				// Achivements
				startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_ACHIEVEMENTS);
				mAction = null;
			} else if (mAction.equals(EXTRA_ACTION_LEADERBOARDS)) {
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_repeat)), REQUEST_LEADERBOARD);
				mAction = null;
			}
		}
	}

	private void attachHandlers() {
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.menu_button).setOnClickListener(this);
	}

	/**
	 * Submits every stored leaderboard score under its key, then unlocks each pending achievement
	 * and marks it sent through PreferencesHelper. A null or empty collection only produces a log
	 * line. This method does not clear the stored scores.
	 */
	private void sendPendingGamesInformation() {
		// Send leaderboards data
		HashMap<String, Integer> leaderboards = PreferencesHelper.getLeaderboards(this);
		Log.w(LOG_TAG, "scores: " + leaderboards);
		if (leaderboards != null && leaderboards.size() > 0) {
			for (String key : leaderboards.keySet()) {
				Log.w(LOG_TAG, "key: " + key + " - " + leaderboards.get(key));
				// Keys are leaderboard ids and values are scores; for example, an entry mapping an
				// id to 42 submits 42 to that leaderboard.
				Games.Leaderboards.submitScore(getApiClient(), key, leaderboards.get(key));
			}
		} else {
			Log.w(LOG_TAG, "No leaderboards waiting to be sent");
		}


		// Send achivements data
		List<String> pendingAchievements = PreferencesHelper.getPendingAchievements(this);
		Log.w(LOG_TAG, "pendingAchievements: " + pendingAchievements);
		if (pendingAchievements != null && pendingAchievements.size() > 0) {
			for (String achievement : pendingAchievements) {
				Log.w(LOG_TAG, "achievement: " + achievement);
				Games.Achievements.unlock(getApiClient(), achievement);
				// The achievement is marked sent as soon as the unlock call is issued, not when
				// its result comes back.
				PreferencesHelper.saveAchievementSent(this, achievement);
			}
		} else {
			Log.w(LOG_TAG, "No achievements waiting to be sent");
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Known menu ids return true; any other id falls to default and returns false so the event
		// can be handled elsewhere.
		boolean used = true;

		switch (item.getItemId()) {
			case R.id.menu_signin:
				beginUserInitiatedSignIn();
				break;
			case R.id.menu_signout:
				signOut();
				// Shows the sign-in button again right away so the user can sign back in from this
				// screen.
				findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
				break;
			case R.id.menu_achievements:
				openAchievementsActivity();
				break;
			case R.id.menu_leaderboards:
				openLeaderboardsActivity();
				break;

			case R.id.menu_settings:
				openSettingsActivity();
				break;

			case R.id.menu_feedback:
				openFeedbackActivity();
				break;

			default:
				used = false;
				break;
		}

		return used;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_in_button) {
			// start the asynchronous sign in flow
			beginUserInitiatedSignIn();
		} else if (v.getId() == R.id.menu_button) {
			// Show settings dropdown
			PopupMenu popup = new PopupMenu(this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.menu_options, popup.getMenu());
			popup.setOnMenuItemClickListener(this);
			// Exactly one of sign-in and sign-out is visible, matching the sign-in state at the
			// moment the menu opens.
			popup.getMenu().findItem(R.id.menu_signin).setVisible(!isSignedIn());
			popup.getMenu().findItem(R.id.menu_signout).setVisible(isSignedIn());
			popup.show();
		}
	}


	private void openSettingsActivity() {
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
	}

	private void openFeedbackActivity() {
		// Builds a feedback email; the message/rfc822 type narrows the chooser to mail apps, and
		// the address and subject come from string resources.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.configuration_feedback_destination_email)});
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));

		try {
			startActivity(Intent.createChooser(i, getString(R.string.feedback_choose_title)));
		} catch (ActivityNotFoundException ex) {
			// When no app can handle the chooser, a short toast is shown instead of letting the
			// exception escape.
			Toast.makeText(this, R.string.feedback_choose_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the app's single leaderboard when signed in; otherwise it shows NeedsGooglePlusDialog
	 * rather than starting sign-in itself.
	 */
	private void openLeaderboardsActivity() {
		if (isSignedIn()) {
			// Leaderboard
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_repeat)), REQUEST_LEADERBOARD);
		} else {
			// Show Google Plus dialog
			NeedsGooglePlusDialog dialog = new NeedsGooglePlusDialog();
			dialog.show(getFragmentManager(), "NeedsGooglePlusDialog");
		}
	}

	/**
	 * Same signed-in check as openLeaderboardsActivity, opening the achievements screen instead.
	 */
	private void openAchievementsActivity() {
		if (isSignedIn()) {
			// Achivements
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_ACHIEVEMENTS);
		} else {
			// Show Google Plus dialog
			NeedsGooglePlusDialog dialog = new NeedsGooglePlusDialog();
			dialog.show(getFragmentManager(), "NeedsGooglePlusDialog");
		}
	}
}
