package com.velrarex.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.velrarex.hk.R;

/**
 * The Facebook log-in / bind button: a Facebook-blue bar with a white title. The title comes from
 * android:text in the layout and can be changed with setTitle, e.g. to switch between bind and
 * unbind. Clicks are handled by the screen through setOnClickListener.
 */
public class FacebookButton extends NotoSansTextView {

    public FacebookButton(Context context) {
        super(context);
        init();
    }

    public FacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FacebookButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.facebook_button_bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
        setTypeMedium();
    }

    public void setTitle(String title) {
        setText(title);
    }
}
