/*
 * Stand-in for Google Play services' Google+ API (not served here; sign-in is not rebuilt): the
 * account that the client signed in with.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Accounts AccountApi = new Accounts();

    private Plus() {
    }

    public static final class Accounts {

        public String getAccountName(GoogleApiClient client) {
            return client.requireConnected(API);
        }
    }
}
