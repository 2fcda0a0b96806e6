/*
 * A compound view that inflates app_header_view into itself and keeps references to its two title
 * text views. Each of the three constructors runs init, so the child views exist before any setter
 * is called. Setting the main title changes only its text, while setting the subtitle also
 * switches its visibility.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

/**
 * Large page title with an optional subtitle, at the top of a CustomWrapView's scrolling content.
 * The subtitle line is hidden while it is empty.
 */
public class AppHeaderView extends LinearLayout {

    NotoSansTextView tv_main_title;
    NotoSansTextView tv_sub_title;

    public AppHeaderView(Context context) {
        super(context);
        init();
    }

    public AppHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflated with this view as the root and attached to it, so the layout's views end up
        // inside this vertical LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.app_header_view, this);
        tv_main_title = (NotoSansTextView) findViewById(R.id.tv_main_title);
        tv_sub_title = (NotoSansTextView) findViewById(R.id.tv_sub_title);
        // Only the main title is made bold; the subtitle keeps its inflated style.
        tv_main_title.setTypeBold();
    }

    public void setMainTitle(String title) {
        tv_main_title.setText(title);
    }

    public void setSubTitle(String subTitle) {
        tv_sub_title.setText(subTitle);
        // TextUtils.isEmpty treats null and "" alike, so both hide the line, and GONE also frees
        // its space.
        tv_sub_title.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }
}
