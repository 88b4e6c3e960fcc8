/*
 * Stand-in for Google Play services' Wearable MessageEvent (not served here): a message received
 * from another node.
 */
package com.google.android.gms.wearable;

public class MessageEvent {

    private final String mPath;

    public MessageEvent(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        return "MessageEvent{path=" + mPath + "}";
    }
}
