/*
 * A compound view that inflates a layout holding one image into itself and shows a remote
 * thumbnail there through Glide. Every constructor runs init, so iv_image is found before setData
 * can be called.
 */
package com.velrarex.main.home.content.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velrarex.hk.R;
import com.velrarex.lib.util.LogUtils;

public class HomeRecommendFragmentThemeTopicLayout extends LinearLayout {

    /**
     * Cached from getContext in init; setData starts its Glide request with it.
     */
    Context context;

    ImageView iv_image;

    public HomeRecommendFragmentThemeTopicLayout(Context context) {
        super(context);
        init();
    }

    public HomeRecommendFragmentThemeTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendFragmentThemeTopicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_theme_topic_layout, this);

        iv_image = findViewById(R.id.iv_image);

    }

    /**
     * Logs the URL, then loads it asynchronously into iv_image, which init must already have
     * found.
     */
    public void setData(final String thumbnail) {

        LogUtils.debug("HomeRecommendFragmentThemeTopicLayout", "thumbnail:" + thumbnail);

        Glide.with(context)
                .load(thumbnail)
                .into(iv_image);
    }
}
