/*
 * Image view whose height is forced to equal its width on every measure pass, so a view measured
 * 320 pixels wide ends up 320 by 320.
 */
package com.velrarex.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Basic square imageview that maintains the aspect ration of 1:1 regardless of device screen size
 */
public class SquareImageView extends ImageView {
    public SquareImageView(final Context context) {
        super(context);
    }

    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the normal ImageView pass, which still applies the width spec; the
        // parent's height spec is discarded.
        final int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
