/*
 * Shows app banners as swipeable pages with a dot indicator and reports a tapped banner through
 * its Listener. The list given to updateList becomes the adapter's data, and notifyDataSetChanged
 * refreshes both the pager and the indicator, which observes the adapter.
 */
package com.velrarex.main.home.content.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.sqlite.AppBanner;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HomeRecommendFragmentBannerLayout extends LinearLayout {
    Context context;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Starts empty so the adapter has a list to read before updateList is first called.
     */
    private List<AppBanner> list = new ArrayList<>();
    private Adapter adapter;
    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public HomeRecommendFragmentBannerLayout(Context context) {
        super(context);
        init();
    }

    public HomeRecommendFragmentBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendFragmentBannerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Every constructor runs this, so the pager, adapter and indicator are wired however the view
     * is created.
     */
    private void init() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_banner_layout, this);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);

        adapter = new Adapter();
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);
        // Registering the indicator's observer keeps its dots in step with the page count when the
        // list changes.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
    }

    /**
     * A different list empties the old one first, while passing the same list keeps its contents.
     * Either way the field then points at the caller's list, which getList hands to the adapter on
     * refresh.
     */
    public void updateList(List<AppBanner> list) {
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    class Adapter extends DefaultPagerAdapter<AppBanner> {

        @Override
        public List<AppBanner> getList() {
            return list;
        }

        @Override
        public Object getView(ViewGroup container, int position, AppBanner banner) {
            // Each page is inflated fresh, gets its image loaded with Glide, and is added to the
            // container before being returned.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_banner_layout_vp_item, null);
            ImageView iv_image = v.findViewById(R.id.iv_image);
            Glide.with(context).load(banner.getImage()).into(iv_image);

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before a page is tapped; the fragment sets it
                    // before supplying the list.
                    listener.OnItemClick(banner);
                }
            });

            container.addView(v);
            return v;
        }
    }

    public interface Listener {
        void OnItemClick(AppBanner banner);
    }
}
