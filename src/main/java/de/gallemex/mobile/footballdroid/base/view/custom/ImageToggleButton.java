package de.gallemex.mobile.footballdroid.base.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.gallemex.mobile.footballdroid.base.R;

/**
 * An image button with two states. The attributes srcChecked and srcUnchecked give the image of each
 * state, checked the state it starts in. A click flips the state, shows the matching image and tells the
 * {@link OnCheckedStateChangedListener}.
 */
public class ImageToggleButton extends ImageButton {

    /**
     * Hears the state changes made by a click.
     */
    public interface OnCheckedStateChangedListener {
        void onCheckedStateChanged(ImageToggleButton button, boolean checked);
    }

    private final Drawable srcChecked;
    private final Drawable srcUnchecked;
    private boolean checked;
    private OnCheckedStateChangedListener onCheckedStateChangedListener;

    public ImageToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageToggleButton);
        srcChecked = a.getDrawable(R.styleable.ImageToggleButton_srcChecked);
        srcUnchecked = a.getDrawable(R.styleable.ImageToggleButton_srcUnchecked);
        checked = a.getBoolean(R.styleable.ImageToggleButton_checked, false);
        a.recycle();
        updateImage();
    }

    /**
     * Flips the state, shows its image and tells the listener, then runs the usual click handling.
     */
    @Override
    public boolean performClick() {
        checked = !checked;
        updateImage();
        if (onCheckedStateChangedListener != null) {
            onCheckedStateChangedListener.onCheckedStateChanged(this, checked);
        }
        return super.performClick();
    }

    /**
     * Sets the state and shows its image. The listener is not told.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public void setOnCheckedStateChangedListener(OnCheckedStateChangedListener onCheckedStateChangedListener) {
        this.onCheckedStateChangedListener = onCheckedStateChangedListener;
    }

    private void updateImage() {
        setImageDrawable(checked ? srcChecked : srcUnchecked);
    }
}
