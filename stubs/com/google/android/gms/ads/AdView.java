// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView); not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner ad: an empty view that is loaded or not. It measures as a standard banner, 320 x 50 dp plus its
 * padding.
 */
public class AdView extends View {

    private static final int BANNER_WIDTH_DP = 320;
    private static final int BANNER_HEIGHT_DP = 50;

    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(BANNER_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(BANNER_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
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
