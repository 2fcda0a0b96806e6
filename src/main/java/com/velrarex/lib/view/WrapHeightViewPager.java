/*
 * View pager whose height follows its pages and whose swiping can be switched off. After a normal
 * pass, pages are re-measured with unspecified height, and the pager settles on the tallest one
 * plus vertical padding. A WRAP_CONTENT height counts only the current page. Selecting a page
 * requests a new layout.
 */
package com.velrarex.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WrapHeightViewPager extends ViewPager {
    /**
     * When false, touch events are neither handled nor intercepted, so the user cannot swipe.
     */
    private boolean enabled = true;

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrapHeightViewPager(Context context) {
        super(context);
        init();
    }

    private void init(){
        addOnPageChangeListener(new OnPageChangeListener() {
            public void onPageSelected(int position) {
                requestLayout();
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        PagerAdapter pagerAdapter = getAdapter();
        boolean wrapHeight = false;
        int height = 0;
        int childWidthMeasureSpec = widthMeasureSpec;
        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) wrapHeight = true;
        for(int i = 0; i < getChildCount(); i++){
            // In wrap mode the loop jumps to the child at the current item's index and breaks
            // after it, so only that child counts.
            if(wrapHeight) i = getCurrentItem();
            View child = getChildAt(i);
            // Width is fixed to what the first pass gave the child; without an adapter the pager's
            // own width spec is passed on.
            if(pagerAdapter != null) childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Adds the pager's own vertical padding.
            int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // Keeps the maximum: children 200 and 350 high with padding 8 and 8 give 366. With no
            // children the height stays 0.
            if(h > height) height = h;
            if(wrapHeight) break;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(enabled) return super.onTouchEvent(event);
        else return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(enabled) return super.onInterceptTouchEvent(event);
        else return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
