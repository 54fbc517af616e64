// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd); not the real library.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full screen ad. {@link #show()} opens it and closes it at once.
 */
public class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The stand-in serves the same (empty) ad for every unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Opens the ad and closes it at once: it is not loaded any more and the listener hears
     * {@link AdListener#onAdClosed()}.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
