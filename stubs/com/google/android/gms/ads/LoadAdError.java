/*
 * Stand-in for the Google Mobile Ads SDK, which needs an ad network that this machine has not:
 * every load reports through the listener or callback that no ad could load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The only answer of this stand-in: code 3, no fill. */
    public static LoadAdError semAnuncio() {
        return new LoadAdError(3, "No ad network here: no ad could load", "com.google.android.gms.ads");
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
