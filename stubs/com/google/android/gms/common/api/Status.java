/*
 * Stand-in for Google Play services (sign-in and Drive), which need the Google Play services app and
 * a Google account that no machine here has: connect() reports a failure that has no resolution.
 */
package com.google.android.gms.common.api;

public interface Status {
    boolean isSuccess();
}
