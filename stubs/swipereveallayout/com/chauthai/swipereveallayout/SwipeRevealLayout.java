// Stand-in for the unserved SwipeRevealLayout library: only what this app calls, written from its callers.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two children: the first (secondary) lies behind, the second (main) on top. Dragging the main
 * view to the left reveals the secondary view at the right edge; it is let go open or closed,
 * whichever is nearer. setLockDrag(true) turns dragging off.
 */
public class SwipeRevealLayout extends FrameLayout {
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean open);
    }

    private final int touchSlop;
    private boolean lockDrag;
    private boolean open;
    private boolean dragging;
    private float downX, downY, startTranslation;
    private StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which reads XML attributes such as dragEdge and mode, this stub
        // reads none of them, so the secondary view is always revealed at the right edge by
        // dragging the main view left.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private View mainView() {
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    private float revealWidth() {
        return getChildCount() >= 2 ? getChildAt(0).getWidth() : 0;
    }

    /** Opens or closes, sliding when animate is true. */
    void setOpen(boolean open, boolean animate) {
        View main = mainView();
        boolean changed = this.open != open;
        this.open = open;
        if (main != null) {
            float to = open ? -revealWidth() : 0f;
            if (animate) {
                main.animate().translationX(to).setDuration(200).start();
            } else {
                main.animate().cancel();
                main.setTranslationX(to);
            }
        }
        if (changed && stateListener != null) stateListener.onStateChanged(this, open);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (main == null) return;
        // The secondary view hugs the right edge; an open layout keeps it uncovered.
        View secondary = getChildAt(0);
        int w = secondary.getMeasuredWidth();
        secondary.layout(right - left - w, secondary.getTop(), right - left, secondary.getBottom());
        if (!dragging) main.setTranslationX(open ? -w : 0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = mainView().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (lockDrag || main == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float t = startTranslation + ev.getX() - downX;
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0f, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // This stub settles open or closed only by how far the main view has moved and
                    // ignores fling speed, unlike the library, which also opens or closes on a
                    // fast enough fling.
                    setOpen(-main.getTranslationX() > revealWidth() / 2f, true);
                }
                return true;
            default:
                return true;
        }
    }
}
