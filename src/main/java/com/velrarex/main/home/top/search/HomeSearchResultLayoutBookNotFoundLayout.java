/*
 * Inflates a fixed layout into this LinearLayout so the view can be placed in XML or built in
 * code; each of the three constructors runs the same init, which reads the context back from the
 * view before inflating.
 */
package com.velrarex.main.home.top.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

public class HomeSearchResultLayoutBookNotFoundLayout extends LinearLayout {

    Context context;

    public HomeSearchResultLayoutBookNotFoundLayout(Context context) {
        super(context);
        init();
    }

    public HomeSearchResultLayoutBookNotFoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchResultLayoutBookNotFoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        // Passing this as the root attaches the inflated children directly under this
        // LinearLayout.
        LayoutInflater.from(context)
                .inflate(R.layout.home_search_result_layout_book_not_found_layout, this);
    }

}
