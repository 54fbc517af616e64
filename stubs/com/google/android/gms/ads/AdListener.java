// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener); not the real library.
package com.google.android.gms.ads;

/**
 * Hears about an ad. Every method does nothing unless overridden.
 */
public abstract class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The user left the application through the ad. */
    public void onAdLeftApplication() {
    }
}
