/*
 * Stand-in for Google Play services (sign-in and Drive), which need the Google Play services app and
 * a Google account that no machine here has: connect() reports a failure that has no resolution.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("Google Play services is missing");
    }

    public int getErrorCode() {
        return errorCode;
    }
}
