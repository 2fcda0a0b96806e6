// Stand-in for the unserved EasyFlipView library: only what this app calls, written from its callers.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A card with two sides: of its two children the last (drawn on top) is the front, shown first,
 * and the other the back. flipTheView() turns the card over around its vertical axis.
 */
public class EasyFlipView extends FrameLayout {
    private static final long HALF_FLIP_MS = 200;
    private boolean frontShown = true;
    private boolean flipping;

    public EasyFlipView(Context context) {
        this(context, null);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    private View front() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View back() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    private void showSide() {
        View front = front();
        View back = back();
        if (front != null) front.setVisibility(frontShown ? VISIBLE : GONE);
        if (back != null) back.setVisibility(frontShown ? GONE : VISIBLE);
    }

    /** Turns the card over: a quarter turn, the sides swap, then the last quarter. */
    public void flipTheView() {
        if (flipping || back() == null) return;
        flipping = true;
        animate().rotationY(90f).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                frontShown = !frontShown;
                showSide();
                setRotationY(-90f);
                animate().rotationY(0f).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flipping = false;
                    }
                }).start();
            }
        }).start();
    }
}
