/*
 * Grid view that sizes its height to its whole content. It ignores the parent's height spec,
 * measures with a fixed AT_MOST bound instead, and writes the result into its layout params.
 */
package com.velrarex.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {
    public WrapHeightGridView(Context context) {
        super(context);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpec_new = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec_new, View.MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams params = getLayoutParams();
        // Needs layout params to exist, as they do once the view has a parent. The parent's next
        // measure then sees this fixed height instead of the declared one.
        params.height = getMeasuredHeight();
    }
}
