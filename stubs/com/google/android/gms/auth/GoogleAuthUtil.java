/*
 * Stand-in for Google Play services' GoogleAuthUtil (not served here; Google's auth server is not
 * rebuilt). A token is made from the account and the scope, for a Google account on the device.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;

import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType(GoogleApiClient.ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                byte[] grant = (accountName + " " + scope).getBytes(StandardCharsets.UTF_8);
                return "token." + Base64.encodeToString(grant, Base64.NO_WRAP | Base64.URL_SAFE);
            }
        }
        throw new GoogleAuthException("BadUsername");
    }
}
