/*
 * Stand-in for Google Play services' Wearable Node (not served here): a connected device.
 */
package com.google.android.gms.wearable;

public interface Node {

    String getId();
}
