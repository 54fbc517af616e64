// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView); not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner ad: an empty view that is loaded or not.
 */
public class AdView extends View {

    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Nothing to pause in the stand-in. */
    public void pause() {
    }

    /** Nothing to resume in the stand-in. */
    public void resume() {
    }

    public void destroy() {
        loaded = false;
    }

    /**
     * @return true once an ad was loaded and the view not destroyed.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
