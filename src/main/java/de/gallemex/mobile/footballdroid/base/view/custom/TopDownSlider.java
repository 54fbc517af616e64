package de.gallemex.mobile.footballdroid.base.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.gallemex.mobile.footballdroid.base.R;

/**
 * A vertical slider with a goal at its top and one at its bottom. The ball starts at the center; the user moves it
 * to a goal by dragging it or by a tap on the goal. Where the ball comes to rest, the
 * {@link OnPositionSelectedListener} hears it.
 */
public class TopDownSlider extends RelativeLayout {

    private static final String TAG = TopDownSlider.class.getSimpleName();

    /**
     * The places the ball can rest at.
     */
    public enum SliderPosition {
        top, center, bottom
    }

    /**
     * Callback for the place the ball came to rest at.
     */
    public interface OnPositionSelectedListener {
        /**
         * Called when the ball of the given slider came to rest at the given position.
         *
         * @param slider   the slider whose ball moved
         * @param position where the ball rests
         */
        void onPositionSelected(TopDownSlider slider, SliderPosition position);
    }

    private ImageView ball;
    private ImageView topGoal;
    private ImageView bottomGoal;
    private OnPositionSelectedListener listener;

    /**
     * Raw y of the last touch event while the ball is dragged.
     */
    private float lastTouchY;

    public TopDownSlider(Context context) {
        this(context, null);
    }

    public TopDownSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopDownSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.custom_top_down_slider, this, true);

        ball = (ImageView) findViewById(R.id.imageViewTopDownSliderBall);
        topGoal = (ImageView) findViewById(R.id.imageViewTopDownSliderTopGoal);
        bottomGoal = (ImageView) findViewById(R.id.imageViewTopDownSliderBottomGoal);

        topGoal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBallTo(SliderPosition.top);
            }
        });
        bottomGoal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBallTo(SliderPosition.bottom);
            }
        });
        ball.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The ball follows the finger, but not beyond the two goals.
                        float translation = ball.getTranslationY() + event.getRawY() - lastTouchY;
                        translation = Math.max(offsetOf(SliderPosition.top),
                                Math.min(offsetOf(SliderPosition.bottom), translation));
                        ball.setTranslationY(translation);
                        lastTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Past half of the way to a goal the ball goes into it, otherwise back to
                        // the center.
                        float current = ball.getTranslationY();
                        if (current <= offsetOf(SliderPosition.top) / 2) {
                            moveBallTo(SliderPosition.top);
                        } else if (current >= offsetOf(SliderPosition.bottom) / 2) {
                            moveBallTo(SliderPosition.bottom);
                        } else {
                            moveBallTo(SliderPosition.center);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Sets the listener which hears where the ball comes to rest.
     *
     * @param listener the listener, or null for none
     */
    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the ball at the given position and tells the listener.
     */
    private void moveBallTo(SliderPosition position) {
        Log.d(TAG, "moveBallTo(" + position + ")");
        ball.setTranslationY(offsetOf(position));
        if (listener != null) {
            listener.onPositionSelected(this, position);
        }
    }

    /**
     * The vertical translation of the ball that puts its middle onto the middle of the given goal (0 for the
     * center, where the layout places it).
     */
    private float offsetOf(SliderPosition position) {
        float ballMiddle = ball.getTop() + ball.getHeight() / 2f;
        switch (position) {
            case top:
                return topGoal.getTop() + topGoal.getHeight() / 2f - ballMiddle;
            case bottom:
                return bottomGoal.getTop() + bottomGoal.getHeight() / 2f - ballMiddle;
            default:
                return 0;
        }
    }
}
