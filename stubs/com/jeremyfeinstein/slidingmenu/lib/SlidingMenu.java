/*
 * Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry serves. A small
 * working replacement with the members the game screen calls: the activity's content is put above a menu on its
 * left; toggle() slides the content aside to show the menu, or back to hide it. There is no swipe gesture here:
 * the menu opens and closes through toggle() only.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the activity's content, shown by sliding the content to the right.
 */
public class SlidingMenu extends FrameLayout {

    /** The menu lies on the left of the content. */
    public static final int LEFT = 0;

    /** Touch mode: the whole content can be touched to slide. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    /** attachToActivity: the content of the activity slides, not the whole window. */
    public static final int SLIDING_CONTENT = 1;

    /**
     * Called when the menu has been opened.
     */
    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * Called when the menu has been closed.
     */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View shadow;
    private boolean menuShowing = false;
    private int behindWidth;
    private OnOpenListener onOpenListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        behind.setVisibility(View.GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        shadow = new View(activity);
        shadow.setVisibility(View.GONE);
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        above = new FrameLayout(activity);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        // Only LEFT is served.
    }

    public void setTouchModeAbove(int touchMode) {
        // There is no swipe gesture, so every touch mode behaves the same.
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
    }

    public void setFadeDegree(float degree) {
        // The menu is shown without fading.
    }

    /**
     * Takes the content of the activity above the menu.
     *
     * @param activity  the activity
     * @param slideStyle {@link #SLIDING_CONTENT}
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeView(child);
            above.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu layout into the menu, so its views are found in the activity's window.
     */
    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    /**
     * Kept for the callers; without a swipe gesture there is nothing to switch off, and toggle() works either way,
     * as in the library.
     */
    public void setSlidingEnabled(boolean enabled) {
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * Opens the menu when it is closed, closes it when it is open, and tells the matching listener.
     */
    public void toggle() {
        menuShowing = !menuShowing;
        if (menuShowing) {
            behind.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            shadow.setTranslationX(behindWidth - shadow.getLayoutParams().width);
            above.setTranslationX(behindWidth);
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
        } else {
            behind.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
            above.setTranslationX(0);
            if (onClosedListener != null) {
                onClosedListener.onClosed();
            }
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }
}
