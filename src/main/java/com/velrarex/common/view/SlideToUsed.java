package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrarex.hk.R;

/**
 * Slide-to-confirm control for the staff coupon screen. The thumb is dragged along the track;
 * letting go near the end reports onSlideToUsedDone, letting go earlier reports
 * onSlideToUsedCanceled. Either way the thumb then returns to the start, so the control can be
 * used again (e.g. after the confirm dialog was cancelled).
 */
public class SlideToUsed extends RelativeLayout {

    /**
     * Share of the track the thumb has to travel to count as done.
     */
    private static final float DONE_THRESHOLD = 0.9f;
    private static final int ANIMATION_DURATION = 200;

    public interface OnSlideToUnlockEventListener {
        void onSlideToUsedDone();

        void onSlideToUsedCanceled();
    }

    private OnSlideToUnlockEventListener externalListener;
    private View slide_thumb;
    private View tv_slide_label;
    private float downX;
    private boolean isSliding;

    public SlideToUsed(Context context) {
        super(context);
        init();
    }

    public SlideToUsed(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideToUsed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.slide_to_used_layout, this);
        slide_thumb = findViewById(R.id.slide_thumb);
        tv_slide_label = findViewById(R.id.tv_slide_label);
    }

    public void setExternalListener(OnSlideToUnlockEventListener externalListener) {
        this.externalListener = externalListener;
    }

    private float getMaxTranslation() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - slide_thumb.getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch that starts on the control is handled here, also on the thumb's children.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts on the thumb moves it.
                float thumbLeft = slide_thumb.getLeft() + slide_thumb.getTranslationX();
                if (ev.getX() >= thumbLeft && ev.getX() <= thumbLeft + slide_thumb.getWidth()) {
                    isSliding = true;
                    downX = ev.getX() - slide_thumb.getTranslationX();
                    slide_thumb.animate().cancel();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isSliding) {
                    float translation = Math.max(0, Math.min(getMaxTranslation(), ev.getX() - downX));
                    slide_thumb.setTranslationX(translation);
                    // The label fades as the thumb moves over it.
                    float max = getMaxTranslation();
                    tv_slide_label.setAlpha(max > 0 ? 1f - translation / max : 1f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isSliding) return false;
                isSliding = false;
                float max = getMaxTranslation();
                boolean done = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && max > 0 && slide_thumb.getTranslationX() >= max * DONE_THRESHOLD;
                reset();
                if (externalListener != null) {
                    if (done) {
                        externalListener.onSlideToUsedDone();
                    } else {
                        externalListener.onSlideToUsedCanceled();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the thumb back to the start of the track.
     */
    public void reset() {
        slide_thumb.animate().translationX(0).setDuration(ANIMATION_DURATION).start();
        tv_slide_label.setAlpha(1f);
    }
}
