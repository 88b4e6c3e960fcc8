/*
 * Wraps a GoogleApiClient whose APIs and scopes come from the CLIENT_ flags, and turns its
 * connection callbacks into the two GameHelperListener calls. setup must run before onStart,
 * onStop, sign-in or sign-out, since those use the built client directly. Callers may first add to
 * the builder from createApiClientBuilder. A user-initiated sign-in sets mUserInitiatedSignIn, so
 * that a failure with a resolution starts it under RC_RESOLVE, and onActivityResult then retries
 * or reports failure. The flag is cleared whenever success or failure is reported.
 */
package com.selsaro.wear.repeat.external.google.playgames;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Signs an Activity in to the requested Google clients. Failures are reported to the listener,
 * except that a user-initiated sign-in first lets the user resolve a failure that has a resolution.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final String LOG_TAG = "GameHelper";

	/**
	 * Flags for the requested clients, combined with |.
	 */
	public static final int CLIENT_GAMES = 0x01;
	public static final int CLIENT_PLUS = 0x02;

	public static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private Activity mActivity;
	/**
	 * Final, so the APIs a builder gets are fixed for this helper.
	 */
	private final int mRequestedClients;
	private GoogleApiClient.Builder mGoogleApiClientBuilder = null;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	private boolean mConnectOnStart = true;
	private boolean mUserInitiatedSignIn = false;

	public GameHelper(Activity activity, int requestedClients) {
		mActivity = activity;
		mRequestedClients = requestedClients;
	}

	/**
	 * The builder that setup() builds the client from, so callers can add to it first.
	 */
	public GoogleApiClient.Builder createApiClientBuilder() {
		// Each call replaces any earlier builder, and this helper is both the connection and the
		// failure callback of the client built from it.
		mGoogleApiClientBuilder = new GoogleApiClient.Builder(mActivity, this, this);
		// Flags 0x03 add both APIs and scopes; 0x01 adds only Games; 0 adds neither.
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			mGoogleApiClientBuilder.addApi(Games.API).addScope(Games.SCOPE_GAMES);
		}
		if ((mRequestedClients & CLIENT_PLUS) != 0) {
			mGoogleApiClientBuilder.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN);
		}
		return mGoogleApiClientBuilder;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		// Without an earlier createApiClientBuilder call, the default builder for the flags is
		// used.
		if (mGoogleApiClientBuilder == null) {
			createApiClientBuilder();
		}
		mGoogleApiClient = mGoogleApiClientBuilder.build();
		// Cleared so that a later setup starts from a new builder instead of building from the old
		// one again.
		mGoogleApiClientBuilder = null;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		mConnectOnStart = connectOnStart;
	}

	/**
	 * Keeps the latest Activity so that a resolution is started from the one now running.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		if (mConnectOnStart) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Results for other request codes belong to the Activity, not to sign-in.
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (responseCode == Activity.RESULT_OK) {
			// The user resolved the failure: try again.
			mGoogleApiClient.connect();
		} else {
			mUserInitiatedSignIn = false;
			mListener.onSignInFailed();
		}
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		// False before setup, while the client is still null.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// Already connected: success is reported at once without reconnecting.
		if (isSignedIn()) {
			mListener.onSignInSucceeded();
			return;
		}
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.w(LOG_TAG, "onConnectionSuspended: " + cause);
		// Asks for a new connection after each suspension; the cause is only logged.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Failures of an automatic sign-in are reported directly even when resolvable; if a
		// resolution cannot be started, control falls through to the failure report.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			try {
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException ex) {
				Log.e(LOG_TAG, "Could not start the resolution", ex);
			}
		}
		mUserInitiatedSignIn = false;
		mListener.onSignInFailed();
	}
}
