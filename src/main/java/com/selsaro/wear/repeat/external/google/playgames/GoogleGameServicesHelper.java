/*
 * Wraps a GameHelper for one activity and forwards its sign-in callbacks to an optional
 * GoogleGameServicesListener. The owning activity must call onCreate first, which builds the
 * helper with extra plus scopes and auto-connect turned off. It then passes onStart, onStop and
 * onActivityResult through; these do nothing until onCreate has run. Achievement calls act only on
 * a connected client and otherwise just log. The plus helpers check Play services availability and
 * fetch an OAuth token for the same three scopes.
 */
package com.selsaro.wear.repeat.external.google.playgames;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

public class GoogleGameServicesHelper implements GameHelper.GameHelperListener {
	private static final String LOG_TAG = "GoogleGameServicesHelper";

	/**
	 * These scopes are added to the API client builder and also joined, space separated, into the
	 * token request in getAccessToken; both uses must list the same scopes.
	 */
	private static final String SCOPE_USER_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	private static final String SCOPE_USER_PLUS_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
	private static final String SCOPE_USER_PLUS_EMAIL = "https://www.googleapis.com/auth/userinfo.email";

	// Internal members.
	private Activity context = null;

	// Helper & Listener
	protected GameHelper mHelper;
	/**
	 * Defaults to the games and plus clients; it is read only when onCreate builds the helper, so
	 * changes made after that have no effect.
	 */
	protected int mRequestedClients = GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS;
	private GoogleGameServicesListener googleGameServicesListener = null;

	// Requests
	public static final int REQUEST_AUTHORIZATION = 7001;
	public static final int REQUEST_ACHIEVEMENTS_ACTIVITY_RESULT = 7002;

	public GoogleGameServicesHelper(Activity context) {
		this.context = context;
	}

	/**
	 * Initializes the GameHelper and overrides its default settings.
	 */
	private void initializeGamesHelper() {
		mHelper = new GameHelper(context, mRequestedClients);

		GoogleApiClient.Builder gameHelperBuilder = mHelper.createApiClientBuilder();
		gameHelperBuilder.addScope(new Scope(SCOPE_USER_PLUS_LOGIN));
		gameHelperBuilder.addScope(new Scope(SCOPE_USER_PLUS_PROFILE));
		gameHelperBuilder.addScope(new Scope(SCOPE_USER_PLUS_EMAIL));
		gameHelperBuilder.setViewForPopups(context.getWindow().getDecorView());
		gameHelperBuilder.setGravityForPopups(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// Auto-connect is off at setup; onStart decides on each start whether to connect.
		mHelper.setConnectOnStart(false);
		// Registers this object as the GameHelper listener, so sign-in outcomes reach
		// onSignInFailed and onSignInSucceeded below.
		mHelper.setup(this);
	}

	/**
	 * Public events
	 */
	public void onCreate() {
		initializeGamesHelper();
	}

	public void onStart(Activity activity, Boolean signInOnStart) {
		if (mHelper != null) {
			// The flag is applied again on every start, so the caller chooses per start whether
			// sign-in is attempted.
			mHelper.setConnectOnStart(signInOnStart);
			mHelper.onStart(activity);
		}
	}

	public void onStop() {
		if (mHelper != null) {
			mHelper.onStop();
		}
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (mHelper != null) {
			mHelper.onActivityResult(request, response, data);
		}
	}


	/**
	 * Game Services Helpers
	 */
	public Intent getAchievementsIntent() {
		// Returns null after logging the reason when the client is missing or not connected;
		// callers must check for null before starting the intent.
		Intent intent;
		if ((mHelper.getApiClient() != null) && mHelper.getApiClient().isConnected()) {
			intent = Games.Achievements.getAchievementsIntent(mHelper.getApiClient());
		} else {
			if (mHelper.getApiClient() == null) {
				Log.w(LOG_TAG, "API client is NULL");
			} else {
				Log.w(LOG_TAG, "API client is not connected");
			}
			intent = null;
		}

		return intent;
	}

	/**
	 * Takes a string resource id and resolves it to the achievement id; when not connected, the
	 * unlock is dropped with only a log line and is not queued.
	 */
	public void unlockAchievement(int achievementId) {
		if ((mHelper.getApiClient() != null) && mHelper.getApiClient().isConnected()) {
			Games.Achievements.unlock(mHelper.getApiClient(), context.getString(achievementId));
		} else {
			if (mHelper.getApiClient() == null) {
				Log.w(LOG_TAG, "API client is NULL");
			} else {
				Log.w(LOG_TAG, "API client is not connected");
			}
		}
	}

	/**
	 * Uses the same connection guard as unlockAchievement and passes steps unchanged to the
	 * increment call.
	 */
	public void incrementAchievement(int achievementId, int steps) {
		if ((mHelper.getApiClient() != null) && mHelper.getApiClient().isConnected()) {
			Games.Achievements.increment(mHelper.getApiClient(), context.getString(achievementId), steps);
		} else {
			if (mHelper.getApiClient() == null) {
				Log.w(LOG_TAG, "API client is NULL");
			} else {
				Log.w(LOG_TAG, "API client is not connected");
			}
		}
	}

	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	public void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	@Override
	public void onSignInFailed() {
		// With no listener set, the sign-in result is dropped.
		if (getGoogleGameServicesListener() != null) {
			getGoogleGameServicesListener().onSignInFailed();
		}
	}

	@Override
	public void onSignInSucceeded() {
		if (getGoogleGameServicesListener() != null) {
			getGoogleGameServicesListener().onSignInSucceeded();
		}
	}

	public GoogleGameServicesListener getGoogleGameServicesListener() {
		return googleGameServicesListener;
	}

	public void setGoogleGameServicesListener(GoogleGameServicesListener googleGameServicesListener) {
		this.googleGameServicesListener = googleGameServicesListener;
	}

	/**
	 * Plus access helpers
	 */
	public Boolean checkGooglePlusAvailablitity() {
		// Returns false for any status other than SUCCESS. For user-recoverable errors it also
		// shows the Play services error dialog over the activity, with request code 0.
		Boolean available = true;

		// Checking availibility of google play services
		int response = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (response != ConnectionResult.SUCCESS) {
			available = false;
			if (GooglePlayServicesUtil.isUserRecoverableError(response)) {
				GooglePlayServicesUtil.getErrorDialog(response, context, 0).show();
			}
		}

		return available;
	}

	/**
	 * Blocking token request for the current account with the three scopes; it returns null on any
	 * failure. A recoverable auth error starts its resolution activity under
	 * REQUEST_AUTHORIZATION, so the caller must retry once that result arrives.
	 */
	public String getAccessToken() {
		String accessToken = null;

		try {
			// The result is "oauth2:" followed by the three scope strings separated by single
			// spaces.
			String scope = "oauth2:" + SCOPE_USER_PLUS_LOGIN + " " + SCOPE_USER_PLUS_PROFILE + " " + SCOPE_USER_PLUS_EMAIL;
			accessToken = GoogleAuthUtil.getToken(context, getAccountName(), scope);
		} catch (UserRecoverableAuthException userAuthEx) {
			// Start the intent flow for the user
			context.startActivityForResult(userAuthEx.getIntent(), REQUEST_AUTHORIZATION);
		} catch (Exception ex) {
			Log.e(LOG_TAG, ex.getMessage(), ex);
		}

		return accessToken;
	}

	public String getAccountName() {
		// Reads the account from the helper's API client, so it depends on the plus client having
		// been requested and connected.
		return Plus.AccountApi.getAccountName(mHelper.getApiClient());
	}
}
