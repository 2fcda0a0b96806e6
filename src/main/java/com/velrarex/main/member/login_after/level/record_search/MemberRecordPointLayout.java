/*
 * A LinearLayout that inflates member_record_point_layout into itself and shows a member's point
 * summary. updateList is the entry point: it fills the date, money, count and point rows from a
 * MemberPoint, appends one inflated row per Expire into ll_expires, then scrolls to the top. The
 * inner Adapter is a RecyclerView adapter over Expire items built from the same item layout as
 * those rows.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.Expire;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main.redeem.RedeemCouponFragment;

import java.util.List;

public class MemberRecordPointLayout extends LinearLayout {
    @BindView(R.id.row_add_point)
    RelativeLayout row_add_point;
    @BindView(R.id.row_this_year_expire)
    RelativeLayout row_this_year_expire;
    @BindView(R.id.tv_add_start_date)
    NotoSansTextView tv_add_start_date;
    @BindView(R.id.tv_card_end_date)
    NotoSansTextView tv_card_end_date;
    @BindView(R.id.tv_add_money)
    NotoSansTextView tv_add_money;
    @BindView(R.id.tv_add_count)
    NotoSansTextView tv_add_count;
    @BindView(R.id.tv_add_point)
    NotoSansTextView tv_add_point;
    @BindView(R.id.tv_this_year_expire)
    NotoSansTextView tv_this_year_expire;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_expires)
    LinearLayout ll_expires;
    Adapter adapter;
    /**
     * Set by updateList, and read there and by the inner Adapter's getItemCount.
     */
    MemberPoint memberPoint;
    Context context;
    private LayoutInflater layoutInflater;

    /**
     * All three constructors run the same init, so the view works whether it is created in code or
     * from XML.
     */
    public MemberRecordPointLayout(Context context) {
        super(context);
        init();
    }

    public MemberRecordPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MemberRecordPointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();

        // Inflating with this as the root attaches the layout's children to this view, and
        // ButterKnife then binds the fields among them.
        ButterKnife.bind(this, LayoutInflater.from(getContext())
                .inflate(R.layout.member_record_point_layout, this));
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows are added to ll_expires without clearing it first, so each call appends another full
     * set of expire rows.
     */
    public void updateList(MemberPoint data) {
        this.memberPoint = data;
        LogUtils.debug("updateList", "memberPoint.getAddStartDate():" + memberPoint.getAddStartDate());
        LogUtils.debug("updateList", "memberPoint.getAddStartDate()1:" + memberPoint.getCardEndDate());
        String addStartDate = memberPoint.getAddStartDate();
        // An empty start date shows a blank label. Otherwise the date is converted from the server
        // format to the coupon display format; the card end date below is always converted.
        if (!TextUtils.isEmpty(addStartDate))
            tv_add_start_date.setText(TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, addStartDate));
        else
            tv_add_start_date.setText("");
        tv_card_end_date.setText(TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, memberPoint.getCardEndDate()));
        tv_add_money.setText(memberPoint.getAddMoney());
        tv_add_count.setText(memberPoint.getAddCount());
        // Both rows are shown only once data has arrived.
        row_add_point.setVisibility(View.VISIBLE);
        row_this_year_expire.setVisibility(View.VISIBLE);
        memberPoint.getExpires();
        // The add point value goes through String.valueOf, while add money and add count are
        // passed straight to setText.
        tv_add_point.setText(String.valueOf(memberPoint.getAddPoint()));
        for (int i = 0; i < memberPoint.getExpires().size(); i++) {
            // Inflated without a parent and then attached by addView, so each row is a separate
            // copy of the item layout.
            View view = layoutInflater.inflate(R.layout.member_record_fragment_expire_item, null);
            Expire expire = memberPoint.getExpires().get(i);
            LogUtils.debug("MemberRecordPointLayout", "points :" + memberPoint.getExpires().get(i).getExpirePoint() + ":::" + memberPoint.getExpires().get(i).getExpireYear());
            NotoSansTextView tv_title = view.findViewById(R.id.tv_title);
            NotoSansTextView tv_content = view.findViewById(R.id.tv_content);
            tv_title.setText(String.valueOf(expire.getExpireYear()));
            tv_content.setText(String.valueOf(expire.getExpirePoint()));
            ll_expires.addView(view);
        }

        // Returns the scroll view to the top after the new content is added.
        scrollView.smoothScrollTo(0, 0);
    }

    class Adapter extends RecyclerView.Adapter<MemberRecordPointLayout.Adapter.ViewHolder> {

        /**
         * Items are bound from this list, while getItemCount counts memberPoint's expires, so the
         * two lists must have the same size.
         */
        List<Expire> expires;

        public List<Expire> getExpires() {
            return expires;
        }

        public void setExpires(List<Expire> expires) {
            this.expires = expires;
        }

        @NonNull
        @Override
        public MemberRecordPointLayout.Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_record_fragment_expire_item, viewGroup, false);
            return new MemberRecordPointLayout.Adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MemberRecordPointLayout.Adapter.ViewHolder holder, int i) {
            Expire expire = expires.get(i);
            holder.tv_title.setText(String.valueOf(expire.getExpireYear()));
            holder.tv_content.setText(String.valueOf(expire.getExpirePoint()));
        }

        @Override
        public int getItemCount() {
            return memberPoint.getExpires().size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_title;
            NotoSansTextView tv_content;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_content = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
