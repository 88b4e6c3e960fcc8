/*
 * Stand-in for Google Play services' PendingResult (not served here). The stand-in's calls finish
 * at once, so the result is already known: await returns it and a callback gets it right away.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
