/*
 * Gives subclasses a Google sign-in that follows the Activity lifecycle. onCreate builds a
 * GoogleGameServicesHelper with the requested client flags and this Activity as its listener;
 * onStart asks it to sign in, onStop stops it, and each activity result is passed on to it. The
 * sign-in helpers below call through to the helper or to its mHelper field.
 */
package com.selsaro.wear.repeat.external.google.playgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * An Activity signed in through a GoogleGameServicesHelper, which it creates with the requested
 * clients and listens to. It signs in on every start.
 */
public abstract class BaseGameActivity extends Activity implements GoogleGameServicesListener {

	protected GoogleGameServicesHelper mGameServicesHelper;
	/**
	 * Games plus Plus unless setRequestedClients runs first; the value is copied into the helper
	 * only in onCreate, so a later change has no effect.
	 */
	private int mRequestedClients = GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS;

	/**
	 * Call before super.onCreate.
	 */
	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGameServicesHelper = new GoogleGameServicesHelper(this);
		mGameServicesHelper.mRequestedClients = mRequestedClients;
		mGameServicesHelper.setGoogleGameServicesListener(this);
		// The helper must be fully configured here, because onStart, onStop and onActivityResult
		// all use it.
		mGameServicesHelper.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGameServicesHelper.onStart(this, true);
	}

	@Override
	protected void onStop() {
		mGameServicesHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mGameServicesHelper.onActivityResult(requestCode, resultCode, data);
	}

	protected GoogleApiClient getApiClient() {
		return mGameServicesHelper.mHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mGameServicesHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mGameServicesHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mGameServicesHelper.mHelper.signOut();
	}
}
