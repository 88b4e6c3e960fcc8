/*
 * Receives the sign-in outcomes that GoogleGameServicesHelper forwards from GameHelper.
 */
package com.selsaro.wear.repeat.external.google.playgames;

public interface GoogleGameServicesListener {
	public void onSignInFailed();

	public void onSignInSucceeded();
}
