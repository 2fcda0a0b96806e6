/*
 * Shows a scrolling list of redeemable point offers under a header that displays the member's
 * current points. On view creation the fragment binds its views, fetches the offer list from the
 * server and registers for a local refresh broadcast. The list response replaces the shared list
 * field and installs a fresh Adapter. The adapter puts a header at position 0 and the offers after
 * it, so offer n sits at adapter position n+1. Tapping an offer opens its detail fragment by
 * redeem number, and the broadcast only rebinds rows, which makes the header fetch the member's
 * points again.
 */
package com.velrarex.main.redeem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestDataObject;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.MemberPointResponse;
import com.velrarex.common.model.api_object.redeem.RedeemPoints;
import com.velrarex.common.model.api_object.redeem.RedeemPointsListResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RedeemPointsFragment extends _MainFragment {
    /**
     * Action name for the local broadcast that makes this screen rebind its rows; SuccessFragment
     * sends it after a shop-based completion.
     */
    public static String BROADCAST_REFRESH_POINT = "BROADCAST_REFRESH_POINT";
    @BindView(R.id.rv_points)
    RecyclerView rv_points;
    @BindView(R.id.tv_point_not_found)
    View tv_point_not_found;

    Adapter adapter;
    /**
     * Offers the adapter shows; it starts empty and each successful list response replaces it
     * rather than appending to it.
     */
    List<RedeemPoints> list = new ArrayList<>();
    /**
     * Only rebinds existing rows and does not fetch the offer list again. Rebinding the header at
     * position 0 issues a new member-point request, so the points total refreshes while the offers
     * stay as last loaded. Nothing happens before the first list response has created the adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns a factory that builds a new fragment on each getFragment call rather than reusing
     * one instance.
     */
    public static _MainFragment.FragmentFactory getFragmentFactory() {
        return new _MainFragment.FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        RedeemPointsFragment fragment = new RedeemPointsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not resolved against a
        // container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.redeem_points_fragment, null);
        ButterKnife.bind(this, root);
        // init uses the bound views, so it must follow ButterKnife.bind.
        init();
        // Paired with the unregister in onDestroyView, so each created view holds one
        // registration.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(BROADCAST_REFRESH_POINT));
        return root;
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "PointRedeemList");
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_points.setLayoutManager(llm);
        // Passing -1 sends the request with no sorting field.
        getRedeemPointsList(-1);
    }

    public interface OnItemClickListener {
        void onItemClick(RedeemPoints item);
    }

    /**
     * Builds the request from the API language and an optional sort order, then enqueues it; the
     * result arrives asynchronously in the callback below. A success response swaps in its redeem
     * list, toggles the not-found view and installs a new adapter. A non-zero return code shows
     * the server message in an error dialog, and a null response does nothing. Sorting values of 0
     * or above are sent as given.
     */
    public void getRedeemPointsList(int sorting) {
        DefaultRetrofitCallback<RedeemPointsListResponse> callback = new DefaultRetrofitCallback<RedeemPointsListResponse>(null) {
            @Override
            public void onResponse(RedeemPointsListResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        list = response.getData().getRedeemList();
                        // With an empty list the not-found view is shown, but the adapter still
                        // reports one row, so the header and its point fetch still appear.
                        if (list.size() > 0){
                            tv_point_not_found.setVisibility(View.GONE);
                            LogUtils.debug("DefaultRetrofitCallback", "tv_point_not_found1: ");
                        }
                        else {
                            tv_point_not_found.setVisibility(View.VISIBLE);
                            LogUtils.debug("DefaultRetrofitCallback", "tv_point_not_found2: ");
                        }

                        // Each response creates a new adapter instead of notifying the old one;
                        // its listener opens the detail screen for the tapped offer's redeem
                        // number.
                        adapter = new Adapter(new OnItemClickListener() {
                            @Override
                            public void onItemClick(RedeemPoints item) {

                                LogUtils.debug("DefaultRetrofitCallback", "onItemClick: " + item.getMainTitle());
                                addFragment(RedeemPointsDetailFragment.newInstance(item.getPointRedeemNo()));
                            }
                        });
                        rv_points.setAdapter(adapter);

                    } else {
                        DialogUtil.showErrorDialog(getContext(), response.getMessage());
                    }
                    // Logged for both success and error return codes.
                    LogUtils.debug("DefaultRetrofitCallback", "getRedeemPointsList onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<RedeemPointsListResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        RequestDataObject.Data data = new RequestDataObject.Data();
        // A negative value means no explicit sorting
        if (sorting >= 0) {
            data.setSorting(sorting);
        }
        RequestDataObject requestObject = new RequestDataObject(AppUtil.getApiLanguage(), data);
        RetrofitSingleton.getService(callback).getRedeemPointsList(requestObject).enqueue(callback);
    }

    /**
     * Row 0 is the header and rows 1..n map to list entries 0..n-1. The adapter reads the
     * fragment's list field directly, so replacing that field changes what later binds see.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER_VIEW = 0;
        private static final int CONTENT_VIEW = 1;
        private OnItemClickListener listener;

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView headerTitle;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                headerTitle = itemView.findViewById(R.id.tv_points_header);
            }

        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_points_content_title;
            NotoSansTextView tv_points_content_number;
            NotoSansTextView tv_points_content_date;
            ImageView iv_points_content_image;


            public ContentViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_points_content_title = itemView.findViewById(R.id.tv_points_content_title);
                tv_points_content_number = itemView.findViewById(R.id.tv_points_content_number);
                tv_points_content_date = itemView.findViewById(R.id.tv_points_content_date);
                iv_points_content_image = itemView.findViewById(R.id.iv_points_content_image);
            }

            /**
             * Sets the click handler on the whole row at each bind, so a recycled holder forwards
             * the offer it currently shows.
             */
            public void bind(RedeemPoints item, OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER_VIEW) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_points_header_layout_item, parent, false));
            }
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_points_content_layout_item, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind of the header starts a fresh member-point request; the header text is
            // written only when a success response arrives.
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                DefaultRetrofitCallback<MemberPointResponse> callback = new DefaultRetrofitCallback<MemberPointResponse>(null) {
                    @Override
                    public void onResponse(MemberPointResponse response) {
                        LogUtils.debug("DefaultRetrofitCallback", "getMemberPoint onResponse: " + GsonHelper.toJson(response));

                        if (response != null) {
                            if (response.getReturnCode() == 0) {

                                // The points are stored first and the header then reads them back
                                // through MemberPoint.getLoginMemberPoint, so the store must come
                                // before the text is built.
                                SharedPreferencesDataManager.setMemberPoint(response.getData());
                                // getString throws when the fragment is not attached, so the text
                                // is skipped if the response arrives after the fragment was
                                // removed.
                                if (isAdded()) {
                                    headerViewHolder.headerTitle.setText(String.format(getString(R.string.redeem_points_header_layout_item_title), MemberPoint.getLoginMemberPoint().getAddPoint()));
                                }

                            } else {
                                DialogUtil.showErrorDialog(getContext(), response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberPointResponse> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                };

                RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());
                RetrofitSingleton.getService(callback).getMemberPoint(requestObject).enqueue(callback);

            } else if (holder instanceof ContentViewHolder) {
                // Offsets by one for the header: with three offers the count is 4, and position 2
                // shows list entry 1.
                RedeemPoints item = list.get(position - 1);
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.tv_points_content_title.setText(item.getMainTitle());
                contentViewHolder.tv_points_content_number.setText(item.getPoint());
                String startDate = item.getFormatStartDate();
                String endDate = item.getFormatEndDate();
                // Cleared first so a recycled holder does not keep the previous offer's dates when
                // this offer lacks one.
                contentViewHolder.tv_points_content_date.setText("");
                try {
                    // The date range is shown only when both dates are present. A parse failure is
                    // caught and leaves the date text empty.
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))
                        contentViewHolder.tv_points_content_date.setText(getString(R.string.member_redeem_time) + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat(AppUtil.DATE_FORMAT), startDate) + " ~ " + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat(AppUtil.DATE_FORMAT), endDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(getActivity()).load(item.getImageUrl()).into(contentViewHolder.iv_points_content_image);

                // The number text was already set above; createLink replaces it with a spanned
                // copy only when the redeem_point string occurs inside the points value.
                createLink(contentViewHolder.tv_points_content_number, item.getPoint(), getString(R.string.redeem_point), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        int fontSize = 15;
                        int fontSizeDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics());
                        ds.setTextSize(fontSizeDp);
                    }
                });


                contentViewHolder.bind(item, listener);

            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list still gives a count of 1.
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // It would return header view only for the 1st position. Rest of the view type would be content view.
            if (position == 0) {
                return HEADER_VIEW;
            }
            return CONTENT_VIEW;
        }
    }

    /**
     * Spans from the first occurrence of linkString to the end of its last occurrence: with "a b
     * a" and link "a" the span runs from 0 to 5, the whole string. If linkString is absent, the
     * view is returned untouched. An empty linkString matches at 0 and at the end, so the whole
     * text is spanned. LinkMovementMethod lets the span receive taps.
     */
    public static TextView createLink(TextView tv, String fullString, String linkString, ClickableSpan clickableSpan) {
        SpannableString spanString = new SpannableString(fullString);
        int startIndex = fullString.indexOf(linkString);
        int endIndex = fullString.lastIndexOf(linkString) + linkString.length();
        if (startIndex == -1) {
            return tv;
        } else {
            // SPAN_INCLUSIVE_EXCLUSIVE grows the span with text inserted at its start but not at
            // its end.
            spanString.setSpan(clickableSpan
                    , startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            return tv;

        }
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView, before the superclass teardown.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

}
