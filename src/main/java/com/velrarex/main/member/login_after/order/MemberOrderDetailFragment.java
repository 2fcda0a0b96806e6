/*
 * Renders the details of one reservation log: a barcode and code, store details, the order's name,
 * number and store, and either a countdown card or a status card. The order must be set through
 * newInstance before onCreateView, because findViewById and init both read it straight away.
 * findViewById decides which card the shared text fields point into, so init can fill them without
 * knowing which card will be shown. A countdown timer drives the progress bar, and when it
 * finishes, init runs again to redraw every view from the same order.
 */
package com.velrarex.main.member.login_after.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.ReservationLog;
import com.velrarex.common.model.api_object.sqlite.Store;
import com.velrarex.common.util.Barcode;
import com.velrarex.common.view.CountDownTimerLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.RedeemCouponFragment;

public class MemberOrderDetailFragment extends _MainFragment {

    public static final int ITEM_TYPE_VALID = 0;
    public static final int ITEM_TYPE_PROCESSING = 1;
    public static final int ITEM_TYPE_CANCEL = 2;

    /**
     * Assigned only by newInstance and read with no null check by findViewById and init.
     */
    ReservationLog order;

    NotoSansTextView tv_member_code;
    NotoSansTextView tv_header;
    NotoSansTextView tv_address;
    NotoSansTextView tv_opening_hours;
    NotoSansTextView tv_contact_number;

    NotoSansTextView tv_store;
    ImageView iv_barcode;
    RelativeLayout card_valid;
    RelativeLayout card_processing;
    NotoSansTextView tv_state;
    NotoSansTextView tv_orderName;
    private NotoSansTextView tv_create_date;
    NotoSansTextView tv_orderNo;
    NotoSansTextView tv_status;
    CountDownTimerLayout timer;
    ProgressBar progressBar;

    /**
     * Stores the order on the field directly rather than in a Bundle of arguments.
     */
    public static _MainFragment newInstance(ReservationLog order) {
        _MainFragment fragment = new MemberOrderDetailFragment();
        ((MemberOrderDetailFragment)fragment).order = order;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_order_detail_fragment, null);
        // Must run before init, since init writes through the fields bound here.
        findViewById(root);
        init();
        return root;
    }

    protected void findViewById(ViewGroup root) {
        card_valid = root.findViewById(R.id.card_valid);
        card_processing = root.findViewById(R.id.card_processing);
        iv_barcode = root.findViewById(R.id.iv_barcode);
        tv_member_code = root.findViewById(R.id.tv_card_number);
        tv_header = root.findViewById(R.id.tv_store);
        tv_address = root.findViewById(R.id.tv_address);
        tv_opening_hours = root.findViewById(R.id.tv_opening_hours);
        tv_contact_number = root.findViewById(R.id.tv_contact_number);

        // These defaults all come from card_valid; timer and progressBar are bound only here, so
        // for a non-"C" order they still point into the hidden valid card.
        tv_store = card_valid.findViewById(R.id.tv_store);
        tv_state = card_valid.findViewById(R.id.tv_state);
        tv_orderName = card_valid.findViewById(R.id.tv_orderName);
        tv_orderNo = card_valid.findViewById(R.id.tv_orderNo);
        timer = card_valid.findViewById(R.id.timer);
        progressBar = card_valid.findViewById(R.id.progress_bar);
        // Status "C" keeps the text fields on card_valid, and any other status rebinds them to
        // card_processing. tv_status is bound only in the else branch, which is the only case
        // where init reads it.
        if(order.getStatus().equals("C")){
            tv_store = card_valid.findViewById(R.id.tv_store);
            tv_state = card_valid.findViewById(R.id.tv_state);
            tv_orderName = card_valid.findViewById(R.id.tv_orderName);
            tv_orderNo = card_valid.findViewById(R.id.tv_orderNo);
            timer = card_valid.findViewById(R.id.timer);
            tv_create_date = card_valid.findViewById(R.id.tv_create_date);
        }else{
            tv_store = card_processing.findViewById(R.id.tv_store);
            tv_status = card_processing.findViewById(R.id.tv_status);
            tv_orderName = card_processing.findViewById(R.id.tv_orderName);
            tv_orderNo = card_processing.findViewById(R.id.tv_orderNo);
            tv_create_date = card_processing.findViewById(R.id.tv_create_date);
        }
    }

    /**
     * Runs once from onCreateView and again each time the timer finishes, so every step sets its
     * views outright instead of adding to them.
     */
    protected void init() {
        // The barcode is drawn only for a logged-in member, at 500 by 100. Type "P" encodes the
        // member card number and type "S" the order number; any other type leaves the barcode and
        // code text unset.
        if (MemberPoint.getLoginMemberPoint() != null) {
            String orderType = order.getType();
            if (orderType != null) {
                Bitmap bitmap;
                if (orderType.equals("P")) {
                    GAManager.sendScreenView(MyApplication.getInstance(), "Member_RedeemLog_Details");
                    bitmap = Barcode.generate(MemberPoint.getLoginMemberPoint().getCardNo(), 500, 100);
                    iv_barcode.setImageBitmap(bitmap);
                    tv_member_code.setText(MemberPoint.getLoginMemberPoint().getCardNo());
                }else if (orderType.equals("S")) {
                    bitmap = Barcode.generate(order.getOrderNo(), 500, 100);
                    iv_barcode.setImageBitmap(bitmap);
                    tv_member_code.setText(order.getOrderNo());
                }
            }
        }

        // The create date is converted from the server date format to the coupon date format and
        // appended after the label text.
        if(!TextUtils.isEmpty(order.getFormatCreateDate())){
            String orderCreateDate = TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, order.getFormatCreateDate());
            tv_create_date.setText(getString(R.string.member_order_create_date) + orderCreateDate);
        }
        tv_header.setText(order.getStoreName());

        // Address, hours and phone come from the Store lookup by id. An empty id or no matching
        // store leaves those views as the layout set them.
        if (order.getStoreId().length() > 0) {
            Store store = Store.findStoreById(order.getStoreId());
            if(store != null){
                tv_address.setText(store.getAddressTC());
                tv_opening_hours.setText(String.format(getString(R.string.home_shop_fragment_shop_opening_hours), store.getSerivceHours()));
                tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), store.getTelephone()));
            }
        }

        tv_orderName.setText(order.getItem());
        tv_orderNo.setText(getString(R.string.member_order_no) + order.getOrderNo());
        tv_store.setText(getString(R.string.member_order_location) + order.getStoreName());

        String orderType = order.getType();
        if(orderType != null){
            // The progress bar colour follows the order type: green for "P", orange for "S".
            if(orderType.equals("P")){ //redeem item
                progressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.green_progress_bar_bg));
                tv_state.setText(R.string.redeem_points_fragment_title);
            }else if (orderType.equals("S")){
                progressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.orange_progress_bar_bg));
                tv_state.setText(R.string.product_bottom_bar_layout_tv_shop_label);
            }
        }

        // The listener is registered after the timer has started, so it applies to that run.
        timer.startTimer(order);
        timer.setOnUpdatedListener(new CountDownTimerLayout.OnUpdatedListener() {
            @Override
            public void updateProgress(int mProgressStatus) {
                // The bar shows the inverse of the timer's value: a reported 30 fills the bar to
                // 70 of 100.
                progressBar.setProgress((100-mProgressStatus));
            }

            @Override
            public void updateFinished(boolean isTimerFinish) {
                // Cancels the finished timer and reruns init. That rebuilds the barcode and text,
                // starts the timer again with the same order, and registers a new listener.
                if (isTimerFinish) {
                    timer.cancelTimer();
                    init();
                }
            }
        });

        // Only one card is visible at a time. Status "C" shows card_valid, and every other status
        // shows card_processing with the order's status name.
        if(order.getStatus().equals("C")){
            card_valid.setVisibility(View.VISIBLE);
            card_processing.setVisibility(View.GONE);
            if(orderType != null){
                if(orderType.equals("P")){
                    tv_state.setText(R.string.redeem_points_fragment_title);
                }else if(orderType.equals("S")){
                    tv_state.setText(R.string.product_bottom_bar_layout_tv_shop_label);
                }
            }
        }else{
            card_processing.setVisibility(View.VISIBLE);
            card_valid.setVisibility(View.GONE);
            tv_status.setText(order.getStatusName());
        }

    }

    @Override
    protected boolean showMenu() {
        return false;
    }

}
