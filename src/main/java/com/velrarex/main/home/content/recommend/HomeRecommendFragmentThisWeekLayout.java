/*
 * A compound view that inflates its own layout, binds a header text and an image with ButterKnife,
 * and fills them from one article. All three constructors run init, so tv_header and iv_image are
 * bound before setData uses them. setData loads the article image with Glide and shows its title.
 */
package com.velrarex.main.home.content.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.sqlite.IArticle;
import com.velrarex.hk.R;

public class HomeRecommendFragmentThisWeekLayout extends LinearLayout {

    Context context;

    @BindView(R.id.tv_header) TextView tv_header;
    @BindView(R.id.iv_image) ImageView iv_image;

    public HomeRecommendFragmentThisWeekLayout(Context context) {
        super(context);
        init();
    }

    public HomeRecommendFragmentThisWeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendFragmentThisWeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_this_week_layout, this);

        // Must follow the inflate call, since binding looks the ids up among the children just
        // added.
        ButterKnife.bind(this);

    }

    public void setData(final IArticle article) {

        Glide.with(context)
                .load(article.getImage())
                .into(iv_image);

        tv_header.setText(article.getTitle());
    }
}
