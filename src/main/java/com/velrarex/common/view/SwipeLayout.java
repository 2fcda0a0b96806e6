package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Row that slides its front view to the left to show the view behind it, e.g. a delete button.
 * The first child is the back view (placed at the end edge), the last child the front view.
 * Dragging left opens the row up to the back view's width; releasing past half opens it fully,
 * otherwise it closes. A tap on a closed row is passed on as an item click of the enclosing
 * AdapterView, and a tap on an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean isDragging;
    private boolean isOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Slides the front view back at once, e.g. when a list row is reused for another item.
     */
    public void close() {
        View front = getFrontView();
        if (front != null) {
            front.animate().cancel();
            front.setTranslationX(0);
        }
        isOpen = false;
    }

    public void open() {
        View front = getFrontView();
        if (front != null) {
            front.animate().cancel();
            front.setTranslationX(-getSwipeRange());
        }
        isOpen = true;
    }

    public boolean isOpen() {
        return isOpen;
    }

    private View getFrontView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getSwipeRange() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View front = getFrontView();
        if (front == null) return super.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                if (isDragging) {
                    float translation = startTranslation + ev.getX() - downX;
                    translation = Math.max(-getSwipeRange(), Math.min(0, translation));
                    front.setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    settle(-front.getTranslationX() > getSwipeRange() / 2f);
                } else if (isOpen) {
                    settle(false);
                } else {
                    performItemClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    settle(-front.getTranslationX() > getSwipeRange() / 2f);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        isDragging = false;
        View front = getFrontView();
        startTranslation = front != null ? front.getTranslationX() : 0;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void startDrag() {
        isDragging = true;
        // The list must not scroll or take the touch while the row is being dragged.
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    private void settle(boolean open) {
        View front = getFrontView();
        if (front == null) return;
        isOpen = open;
        front.animate().translationX(open ? -getSwipeRange() : 0).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * The row takes the touch to be able to drag, so a plain tap is handed on to the list as the
     * click on this row.
     */
    private void performItemClick() {
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View) {
            if (parent instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) parent;
                int position = adapterView.getPositionForView(child);
                if (position != AdapterView.INVALID_POSITION) {
                    adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
                }
                return;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        performClick();
    }
}
