/*
 * Stand-in for Google Play services' Wearable API (not served here; the link between the devices
 * is not rebuilt). The connected nodes are the WearableListenerServices of this app that run.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();

    private Wearable() {
    }
}
