/*
 * Inflates one fixed layout into this LinearLayout and keeps no other state; every constructor
 * runs the same init, so the content appears whether the view is built in code or from XML.
 */
package com.velrarex.main.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

public class ProductBookFragmentVp1Layout extends LinearLayout {
    Context context;

    public ProductBookFragmentVp1Layout(Context context) {
        super(context);
        init();
    }

    public ProductBookFragmentVp1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductBookFragmentVp1Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.context = getContext();
        // Passing this as root attaches the inflated children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.product_book_fragment_vp_1_layout, this);
    }
}
