/*
 * Empty-state view for a user search: it inflates its own layout, keeps references to the title,
 * image and retry button, and lets callers change only the title text.
 */
package com.velrarex.main.home.top.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.hk.R;

public class HomeSearchResultLayoutUserNotFoundLayout extends LinearLayout {

    Context context;

    TextView tv_title;
    ImageView iv_not_found;
    TextView btn_retry;

    public HomeSearchResultLayoutUserNotFoundLayout(Context context) {
        super(context);
        init();
    }

    public HomeSearchResultLayoutUserNotFoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchResultLayoutUserNotFoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.home_search_result_layout_user_not_found_layout, this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_not_found = (ImageView) view.findViewById(R.id.iv_not_found);
        btn_retry = (TextView) view.findViewById(R.id.btn_retry);
    }

    /**
     * Can be called right after construction, because every constructor runs init first and
     * tv_title is already bound. The text replaces whatever the layout set.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

}
