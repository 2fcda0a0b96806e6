// Stand-in for the unserved SmartRefreshLayout 1.0.x library: only what this app calls, written from its callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps its content (the child views from the layout file). Pulling the content down past the
 * header's height, when it is already at its top, starts a refresh; pulling it up at its bottom,
 * or scrolling it to its end, starts loading more (the layout watches the first scrolling view in
 * its content through that view's OnScrollChangeListener). The header or footer stays shown until
 * finishRefresh / finishLoadmore. After finishLoadmoreWithNoMoreData no more loading starts, until
 * resetNoMoreData.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final int touchSlop;
    private final int extent;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean noMoreData;
    private int state = IDLE;
    private float offset;
    private float downX, downY, dragStartY;
    private View target;
    private ValueAnimator animator;

    private View watched;
    private final View.OnScrollChangeListener endWatcher = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
            // Scrolled (not merely short) content that has reached its end.
            if (state == IDLE && canLoadmore() && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Here the header and footer share this one 60dp height. In the library the default header
        // height is 100dp and only the footer's is 60dp.
        extent = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, extent));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, extent));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            header.onFinish();
            settle();
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            footer.onFinish();
            settle();
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadmore();
    }

    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadmore() {
        return enableLoadmore && !noMoreData && loadmoreListener != null;
    }

    private void startRefresh() {
        // With no header set, this stub falls back to MaterialHeader. The library's default header
        // is BezierRadarHeader.
        if (header == null) setRefreshHeader(new MaterialHeader(getContext()));
        state = REFRESHING;
        header.onStartAnimating();
        animateTo(extent);
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (footer == null) setRefreshFooter(new BallPulseFooter(getContext()));
        state = LOADING;
        footer.onStartAnimating();
        animateTo(-extent);
        loadmoreListener.onLoadmore(this);
    }

    /** Idle again; the content slides back to rest. */
    private void settle() {
        state = IDLE;
        animateTo(0);
    }

    private void animateTo(float to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Float) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (value >= 0 && header != null) header.onPulling(value / extent);
        if (value <= 0 && footer != null) footer.onPulling(-value / extent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // The header sits just above the content and the footer just below it.
        if (header != null) header.getView().layout(0, -extent, w, 0);
        if (footer != null) footer.getView().layout(0, h, w, h + extent);
        View content = findScrollable(this, -1, -1);
        if (content != null && content != watched) {
            content.setOnScrollChangeListener(endWatcher);
            watched = content;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    /** Starts a pull when the touch has moved far enough vertically and the content allows it. */
    private boolean startPull(MotionEvent ev) {
        if (state != IDLE) return false;
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        if (dy > 0 && canRefresh() && (target == null || !target.canScrollVertically(-1))) {
            if (header == null) setRefreshHeader(new MaterialHeader(getContext()));
            state = PULL_DOWN;
        } else if (dy < 0 && canLoadmore() && (target == null || !target.canScrollVertically(1))) {
            if (footer == null) setRefreshFooter(new BallPulseFooter(getContext()));
            state = PULL_UP;
        } else {
            return false;
        }
        if (animator != null) animator.cancel();
        dragStartY = ev.getY() + (dy > 0 ? -touchSlop : touchSlop);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                target = findScrollable(this, ev.getRawX(), ev.getRawY());
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                target = findScrollable(this, ev.getRawX(), ev.getRawY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) startPull(ev);
                // Half the finger's travel, so the content lags behind it.
                float moved = (ev.getY() - dragStartY) / 2f;
                if (state == PULL_DOWN) setOffset(Math.max(0f, moved));
                if (state == PULL_UP) setOffset(Math.min(0f, moved));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN) {
                    if (offset >= extent && ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                    else settle();
                } else if (state == PULL_UP) {
                    if (-offset >= extent && ev.getActionMasked() == MotionEvent.ACTION_UP) startLoadmore();
                    else settle();
                }
                return true;
            default:
                return true;
        }
    }

    private static boolean isScrollable(View v) {
        return v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView
                || v instanceof WebView;
    }

    /**
     * The first shown scrolling view in the content; with a screen point (>= 0), the one under
     * that point.
     */
    private View findScrollable(View v, float rawX, float rawY) {
        if (!v.isShown()) return null;
        if (header != null && v == header.getView()) return null;
        if (footer != null && v == footer.getView()) return null;
        if (rawX >= 0) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (rawX < at[0] || rawY < at[1] || rawX >= at[0] + v.getWidth() || rawY >= at[1] + v.getHeight()) {
                return null;
            }
        }
        if (v != this && isScrollable(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findScrollable(group.getChildAt(i), rawX, rawY);
                if (found != null) return found;
            }
        }
        return null;
    }
}
