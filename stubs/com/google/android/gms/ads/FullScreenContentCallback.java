/*
 * Stand-in for the Google Mobile Ads SDK, which needs an ad network that this machine has not:
 * every load reports through the listener or callback that no ad could load.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
