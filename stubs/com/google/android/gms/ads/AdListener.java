/*
 * Stand-in for the Google Mobile Ads SDK, which needs an ad network that this machine has not:
 * every load reports through the listener or callback that no ad could load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
