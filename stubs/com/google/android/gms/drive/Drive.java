/*
 * Stand-in for Google Play services (sign-in and Drive), which need the Google Play services app and
 * a Google account that no machine here has: connect() reports a failure that has no resolution.
 */
package com.google.android.gms.drive;

public final class Drive {

    public static final Object API = "Drive.API";
    public static final Object SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";

    /** No Drive can be reached here. */
    public static final DriveApi DriveApi = null;
}
