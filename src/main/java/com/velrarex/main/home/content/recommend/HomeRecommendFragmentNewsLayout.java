/*
 * Shows a news carousel. A ViewPager of post images sits with a circle indicator, and below it the
 * selected post's title and date range. updateList swaps in the posts and shows the post at the
 * remembered page index. It also installs a page listener that keeps the title, the date and
 * vpIndex in step with swiping. getPostDate shortens the range when both ends fall on the same day
 * or at midnight. Image taps and "more" taps go to the Listener.
 */
package com.velrarex.main.home.content.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.sqlite.Post;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.lib.wrapper.DefaultPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HomeRecommendFragmentNewsLayout extends LinearLayout {
    ImageView iv_image;
    TextView tv_more;
    ViewPager viewPager;
    CircleIndicator indicator;
    NotoSansTextView tv_news_name;
    NotoSansTextView tv_news_date;



    public HomeRecommendFragmentNewsLayout(Context context) {
        super(context);
        init();
    }

    public HomeRecommendFragmentNewsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendFragmentNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // A screen view is sent on every construction of this layout.
        GAManager.sendScreenView(MyApplication.getInstance(), "LastNewsList");
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_news_layout, this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_more = (TextView) findViewById(R.id.tv_more);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        tv_news_name = (NotoSansTextView) findViewById(R.id.tv_news_name);
        tv_news_date = (NotoSansTextView) findViewById(R.id.tv_news_date);

        // The indicator is registered as an adapter observer, so its dot count changes whenever
        // notifyDataSetChanged is called.
        adapter = new Adapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
    }

    List<Post> list = new ArrayList<>();
    Adapter adapter;
    /**
     * Remembers the last selected page, so that a later updateList can show the same position
     * again.
     */
    int vpIndex = 0;
    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The caller's list is kept by reference. The "more" tap always hands over whatever list is
     * current.
     */
    public void updateList(List<Post> list){
        this.list = list;
        adapter.notifyDataSetChanged();

        if (this.list.size() > 0) {
            Post selectedPost = this.list.get(0);
            // If the new list is shorter than vpIndex, get throws and the first post stays
            // selected. For example, with vpIndex 4 and 3 posts, post 0 is shown.
            try {
                selectedPost = this.list.get(vpIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This title follows the API language, as in onPageSelected below.
            tv_news_name.setText(AppUtil.returnApiLanguageString(selectedPost.getTitleEN(), selectedPost.getTitleTC()));
            String postDate = getPostDate(selectedPost);
            tv_news_date.setText(postDate);
        }
        if (this.list != null && this.list.size() > 0) {
            LogUtils.debug("AAA", GsonHelper.toJson("消息數據：" + this.list.get(0)));
        }

        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnMoreClick(HomeRecommendFragmentNewsLayout.this.list);
                }
            }
        });
        // Any listener from an earlier call is removed first, so repeated updates do not stack
        // page listeners.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads from the field at tap time, so it indexes the list set by the latest
                // update.
                Post news = HomeRecommendFragmentNewsLayout.this.list.get(position);
                tv_news_name.setText(AppUtil.returnApiLanguageString(news.getTitleEN(), news.getTitleTC()));
                String postDate = getPostDate(news);
                tv_news_date.setText(postDate);
                vpIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Both ends are reformatted from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm", and the day part
     * is the text before the last space. The same day at 09:00 and 18:30 gives "<day> 09:00 ~
     * 18:30". The same day with both ends at midnight gives just "<day>". Different days give
     * "<start> ~ <end>", and the times are dropped when both raw values contain "00:00:00".
     */
    public String getPostDate(Post post){
        String publishStartDate = "";
        String publishEndDate = "";
        publishStartDate = TimeUtil.toFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                new SimpleDateFormat("dd/MM/yyyy HH:mm"), post.getPostStartDate());
        publishEndDate = TimeUtil.toFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                new SimpleDateFormat("dd/MM/yyyy HH:mm"), post.getPostEndDate());
        boolean sameDay = publishStartDate.substring(0, publishStartDate.lastIndexOf(' '))
                .equals(publishEndDate.substring(0, publishEndDate.lastIndexOf(' ')));
        if (sameDay) {
            if (post.getPostStartDate().contains("00:00:00") &&
                    post.getPostEndDate().contains("00:00:00")) {
                publishStartDate = publishStartDate.substring(0, publishStartDate.lastIndexOf(' '));
            } else {
                String startTime = publishStartDate.substring(publishStartDate.lastIndexOf(' ') + 1);
                String endTime = publishEndDate.substring(publishEndDate.lastIndexOf(' ') + 1);
                publishStartDate = publishStartDate.substring(0, publishStartDate.lastIndexOf(' '))
                        + " " + startTime + " ~ " + endTime;
            }
            return publishStartDate;
        } else {
            String displayDate = publishStartDate + " ~ " + publishEndDate;
            if (post.getPostStartDate().contains("00:00:00") &&
                    post.getPostEndDate().contains("00:00:00")) {
                displayDate = publishStartDate.substring(0, publishStartDate.lastIndexOf(' '))
                        + " ~ " + publishEndDate.substring(0, publishEndDate.lastIndexOf(' '));
            }
            return displayDate;
        }
    }

    Listener listener;
    public void setListener(Listener listener){
        this.listener = listener;
    }

    Context context;
    /**
     * getList returns the outer field, so the pager always pages over the list set by the latest
     * updateList.
     */
    class Adapter extends DefaultPagerAdapter<Post>{

        @Override
        public List<Post> getList() {
            return list;
        }

        @Override
        public Object getView(ViewGroup container, int position, final Post item) {
            // The page view is inflated without a parent and added to the container by this method
            // itself, as the pager adapter expects.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_new_msg_item, null);
            ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
            // With no image, Glide is not called, so the newly inflated page keeps its layout
            // default.
            if (item.getImage() != null) {
                Glide.with(context).load(item.getImage()).into(iv_image);
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnImageClick(item);
                }
            });
            container.addView(v);

            return v;
        }
    }
    /**
     * The host gets a tapped post's image, or the whole current list on "more".
     */
    public interface Listener{
        void OnImageClick(Post post);
        void OnMoreClick(List<Post> list);
    }

}
