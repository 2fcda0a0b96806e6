/*
 * Loads the current user's notifications ten at a time and shows them as a list of sections,
 * grouped by a relative-time label worked out from each notification's date. init clears the
 * shared map and requests page 0; each later load-more, fired two seconds after the user pulls up,
 * increases page and requests the next page. Every response is added to notificationMap, and index
 * is rebuilt from its keys. The sectioned adapter then reads both index and notificationMap to lay
 * out its headers and rows. Tapping a row opens that user's profile fragment.
 */
package com.velrarex.main.personal;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.ItemCoord;
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.notification.GetNotificationRequest;
import com.velrarex.common.model.api_object.notification.GetNotificationResponse;
import com.velrarex.common.model.api_object.notification.Notification;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import retrofit2.Call;

public class PersonalNotificationFragment extends _MainFragment {
    /**
     * Parses the server's date string into a Date, whose millisecond time is passed to
     * TimeUtil.getTimeAgo for the section label.
     */
    private static final SimpleDateFormat dateFormat = TimeUtil.SERVER_DATE_FORMAT;
    /**
     * Static, so one map is shared by every instance of this class and outlives its views; init
     * clears it before the first request. A LinkedHashMap keeps its sections in the order their
     * labels first appear.
     */
    private static LinkedHashMap<String, ArrayList<Notification>> notificationMap = new LinkedHashMap<>();

    /**
     * Set only by the one-argument newInstance.
     */
    String userId;
    /**
     * Lets a pager create this page on demand; each call to the returned factory makes a new
     * fragment with no userId.
     */
    public static _MainFragment.FragmentFactory getFragmentFactory() {
        return new _MainFragment.FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                _MainFragment fragment = PersonalNotificationFragment.newInstance();
                return fragment;
            }
        };
    }

    public static _MainFragment newInstance() {
        _MainFragment fragment = new PersonalNotificationFragment();
        return fragment;
    }

    public static _MainFragment newInstance(String userId) {
        PersonalNotificationFragment fragment = new PersonalNotificationFragment();
        fragment.userId = userId;
        return fragment;
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.personal_notification_fragment, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Zero-based page number sent to the server. It is increased before a load-more request and
     * decreased again if that request fails.
     */
    int page = 0;
    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Notification");
        // Only pull-up loading is turned on; there is no pull-to-refresh on this list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout layout) {
                // The request starts 2000 ms after the pull-up, and the footer keeps spinning
                // until the callback calls finishLoadmore.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getNotification(true);
                    }
                },2000);
            }
        });
        // Clearing the map and resetting page makes a recreated view start again from the first
        // page instead of adding onto old sections.
        notificationMap.clear();
        page = 0;
        getNotification(false);
    }

    private void getNotification(final boolean isLoadMore) {
        DefaultRetrofitCallback callback=new DefaultRetrofitCallback<GetNotificationResponse>(null) {
            @Override
            public void onResponse(GetNotificationResponse response) {
                if(response!=null){
                    // Only load-more requests close the footer. An empty page also marks that
                    // there is no more data, so further pull-ups stop.
                    if (isLoadMore) {
                        if (response.getData().getNotificationList().size() == 0) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        }
                        refreshLayout.finishLoadmore();
                    }
                    for (Notification notification:response.getData().getNotificationList()){
                        try {
                            // The key is the relative-time label, not the raw date. For example,
                            // two notifications from slightly different times that both get the
                            // same label end up in one section.
                            String date=TimeUtil.getTimeAgo(dateFormat.parse(notification.getDate()).getTime());
                            ArrayList<Notification> list;
                            // Creates the section's list the first time a label is seen, and adds
                            // to it after that. A later page can therefore add rows to a section
                            // that already exists.
                            if(notificationMap.get(date)==null){
                                list=new ArrayList<>();
                                notificationMap.put(date,list);
                            }else{
                                list=notificationMap.get(date);
                            }
                            list.add(notification);
                        }catch (ParseException e) {
                            Log.e("PersonalNotification",e.getMessage());
                        }
                    }

                    Set keys = notificationMap.keySet();
                    // index fixes the section order for the adapter: section n is the nth key in
                    // the map's insertion order.
                    index = (String[]) keys.toArray(new String[keys.size()]);
                    if (recyclerView.getAdapter() == null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        // The layout manager and adapter are set once per view; later responses,
                        // including load-more, redraw the list from the whole map.
                        adapter = new PersonalNotificationFragment.MainAdapter();
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Notifies a full data change, because a new page can add rows to existing
                        // sections as well as add new sections.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetNotificationResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);
                if (isLoadMore) {
                    // Undoes the page++ from the load-more, so the next pull-up asks for the same
                    // page again.
                    page--;
                    refreshLayout.finishLoadmore();
                }
            }
        };
        GetNotificationRequest getNotificationRequest=new GetNotificationRequest(AppUtil.getApiLanguage());
        // Sends the page number and a page size of 10, both as strings.
        getNotificationRequest.setData(String.valueOf(page),"10");
        RetrofitSingleton.getService(callback).getNotification(getNotificationRequest).enqueue(callback);

    }



    /**
     * Section keys taken from notificationMap. It is set before the adapter is first created, so
     * the adapter never reads it while it is null.
     */
    String[] index;
    MainAdapter adapter;
    /**
     * Shows one header per time label, followed by that label's notifications. Section and row
     * positions are turned into map lookups through index.
     */
    class MainAdapter extends SectionedRecyclerViewAdapter<MainAdapter.MainVH> {

        @Override
        public int getSectionCount() {
            return index.length;
        }

        @Override
        public int getItemCount(int section) {
            // Every key in index was added to the map together with a list, so this lookup finds a
            // list, provided the map has not been cleared since index was built.
            return notificationMap.get(index[section]).size();
        }

        @Override
        public void onBindHeaderViewHolder(PersonalNotificationFragment.MainAdapter.MainVH holder, int section, boolean expanded) {
            if(section == 0) {
                holder.tv_section_header.setVisibility(View.VISIBLE);
                holder.tv_section_header.setText(String.valueOf(index[section]));
            }else{
                holder.tv_section_header.setVisibility(View.VISIBLE);
                holder.tv_section_header.setText(String.valueOf(index[section]));
            }
        }

        @Override
        public void onBindFooterViewHolder(MainVH holder, int section) {

        }

        @Override
        public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
            final Notification notification=notificationMap.get(index[section]).get(relativePosition);

            // Uses the user's icon URL when it is present and not empty; otherwise it shows the
            // default user drawable.
            if(notification.getUsericon()!=null && notification.getUsericon().length()>0) {
                Glide.with(context).load(notification.getUsericon()).into(holder.iv_icon);
            } else {
                Glide.with(context).load(R.drawable.user_male).into(holder.iv_icon);
            }

            // The title is HTML with the username in a darker color and the action text in a
            // lighter one. Any type other than these two cases is shown with the follow text.
            switch(notification.getType()){
                case "FollowUser":
                    holder.tv_title.setText(Html.fromHtml("<font color='#2a2a2a'>"+notification.getUsername()+"</font><font color='#5b5b5b'> "+getString(R.string.personal_notification_start_follow)+"</font>"));
                    break;
                case "Bookmark":
                    holder.tv_title.setText(Html.fromHtml("<font color='#2a2a2a'>"+notification.getUsername()+"</font><font color='#5b5b5b'> "+getString(R.string.personal_notification_start_receive)+" </font><font color='#2a2a2a'></font>"));
                    break;
                default:
                    holder.tv_title.setText(Html.fromHtml("<font color='#2a2a2a'>"+notification.getUsername()+"</font><font color='#5b5b5b'> "+getString(R.string.personal_notification_start_follow)+" </font>"));
                    break;
            }

            // The time is always hidden, because the section header already shows the relative
            // time.
            holder.tv_time.setVisibility(View.GONE);

            // This listener replaces the one set in MainVH's constructor, so a row tap opens the
            // profile of the notification's user.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug(TAG, "notification.getUserid():"+notification.getUserid());
                    addFragment(PersonalFragment.newInstance(notification.getUserid()));
                }
            });

        }

        @Override
        public PersonalNotificationFragment.MainAdapter.MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = R.layout.personal_notification_fragment_item;
            // Headers and rows come from different layouts, so fields a layout lacks stay null
            // after findViewById in MainVH.
            if(viewType == VIEW_TYPE_HEADER) {
                layout = R.layout.personal_notification_fragment_header_item;
            }
            View view = (View) LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false);
            PersonalNotificationFragment.MainAdapter.MainVH holder = new PersonalNotificationFragment.MainAdapter.MainVH(view);
            return holder;
        }

        /**
         * One holder type serves both headers and rows; each field is filled only when its id
         * exists in the inflated layout.
         */
        public class MainVH extends SectionedViewHolder implements View.OnClickListener {
            NotoSansTextView tv_section_header;
            CircleImageView iv_icon;
            NotoSansTextView tv_title,tv_time;
            View view_separator;

            public MainVH(View view) {
                super(view);
                tv_section_header = view.findViewById(R.id.tv_section_header);
                iv_icon = view.findViewById(R.id.iv_icon);
                tv_title = view.findViewById(R.id.tv_title);
                tv_time = view.findViewById(R.id.tv_time);
                view_separator = view.findViewById(R.id.view_separator);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                isHeader();
                isFooter();
                ItemCoord c = getRelativePosition();
                c.section();
                c.relativePos();
            }
        }
    }

    @Override
    protected boolean showMenu() {
        return true;
    }
}
