/*
 * Shows a vertical list of news posts handed over by the caller, each row with a title in the API
 * language, a relative or formatted date, and an image. Tapping a row adds an article fragment for
 * that post. In onCreateView, the views are looked up first and then init attaches the adapter, so
 * that order must hold. sendLog enqueues a click-log request through the shared Retrofit service
 * and ignores the response.
 */
package com.velrarex.main.home.content.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.logToServer.GetClickLogRequest;
import com.velrarex.common.model.api_object.logToServer.LogResponse;
import com.velrarex.common.model.api_object.sqlite.Post;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DimensionHelper;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomeRecommendFragmentNewsMoreFragment extends _MainFragment{
    private NotoSansTextView tv_header;
    private RecyclerView rv_detail;

    List<Post> list = new ArrayList<>();

    /**
     * Without a list, the fragment shows no rows.
     */
    public static _MainFragment newInstance(){
        return new HomeRecommendFragmentNewsMoreFragment();
    }
    public static _MainFragment newInstance(List<Post> list){
        HomeRecommendFragmentNewsMoreFragment fragment = new HomeRecommendFragmentNewsMoreFragment();
        // The list is kept by reference, not copied, so changes the caller makes later show up in
        // this fragment.
        fragment.list = list;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_recommend_fragment_news_more_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    @Override
    protected boolean showMenu() {
        return true;
    }
    private void sendLog(String pageType, String contentId) {
        LogUtils.debug(TAG, "sendLog pageType:"+ pageType);
        LogUtils.debug(TAG, "sendLog contentId:"+ contentId);
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<LogResponse>(null) {
            @Override
            public void onFailure(Call<LogResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(LogResponse response) {

            }
        };
        GetClickLogRequest clickLogRequest = new GetClickLogRequest(AppUtil.getApiLanguage());
        LogUtils.debug(TAG, "");
        clickLogRequest.setRequest(pageType, contentId);
        // The callback is passed to getService and also to enqueue. A failure only runs the
        // default handling, and success does nothing.
        RetrofitSingleton.getService(callback).getClickLog(clickLogRequest).enqueue(callback);
    }

    protected void findViewById(ViewGroup view) {
        rv_detail = (RecyclerView)view.findViewById(R.id.rv_detail);
        tv_header = (NotoSansTextView)view.findViewById(R.id.tv_header);
    }

    protected void init() {
        // Nested scrolling stays on, so the list can take part in scrolling of an enclosing
        // parent.
        rv_detail.setNestedScrollingEnabled(true);
        adapter = new Adapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_detail.setLayoutManager(layoutManager);
        rv_detail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Adapter adapter;

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_fragment_news_more_fragment_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Post post = list.get(position);
            holder.tv_title.setText(AppUtil.returnApiLanguageString(post.getTitleEN(), post.getTitleTC()));
            try {
                // Only the "yyyy-MM-dd" prefix of the publish date is parsed, so the time is
                // midnight. Minutes are cut to whole days by integer division, so 2000 minutes
                // gives 33 hours and then 1 day. 0 days shows "today", 1 to 7 days shows the count
                // before the suffix string, and more days shows the post start date in the app's
                // date format.
                Integer timeDistance = TimeUtil.getTimeDistanceInMinutes(new SimpleDateFormat("yyyy-MM-dd").parse(post.getPublishStartDate()).getTime()) / 60 / 24;
                if (timeDistance == 0) {
                    holder.tv_date.setText(getString(R.string.date_util_today));
                } else if (timeDistance <= 7) {
                    holder.tv_date.setText(timeDistance + getString(R.string.date_util_before));
                } else {
                    String timeStr = TimeUtil.toFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),new SimpleDateFormat(AppUtil.DATE_FORMAT), post.getPostStartDate());
                    holder.tv_date.setText(timeStr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.tv_date.setText("");
            }
            if (post.getImage() != null) {
                Glide.with(context).load(post.getImage()).into(holder.iv_image);
            } else {
                // Clearing cancels any load still pending for a recycled holder, so an old post's
                // image does not stay.
                Glide.with(context).clear(holder.iv_image);
            }

            // The last row gets 20dp top and 10dp bottom padding. Every other row gets back the
            // padding captured when its holder was created, which undoes the last-row padding
            // after recycling.
            if (position == list.size() - 1) {
                holder.layout_news_item.setPadding(0, DimensionHelper.dpToPx(getActivity(), 20.0F), 0, DimensionHelper.dpToPx(getActivity(), 10.0F));
            } else {
                holder.layout_news_item.setPadding(holder.defaultPadding[0], holder.defaultPadding[1], holder.defaultPadding[2], holder.defaultPadding[3]);
            }
            holder.bind(post);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tv_title;
            TextView tv_date;
            ImageView iv_image;
            RelativeLayout layout_news_item;
            int[] defaultPadding;
            
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                layout_news_item = (RelativeLayout)itemView.findViewById(R.id.layout_news_item);
                // The padding is captured before any bind changes it, so it holds the layout's own
                // values.
                defaultPadding = new int[]{layout_news_item.getPaddingLeft(), layout_news_item.getPaddingTop(), layout_news_item.getPaddingRight(), layout_news_item.getPaddingBottom()};
            }

            public void bind(final Post post){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFragment(HomeRecommendArticleFragment.newInstance(post));
                    }
                });
            }
        }
    }

}
