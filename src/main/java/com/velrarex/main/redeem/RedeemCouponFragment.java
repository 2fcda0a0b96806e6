/*
 * Lists the logged-in member's redeem coupons and opens a detail dialog for a tapped coupon. init
 * records a screen view, builds a barcode of the customer number into a shared field, creates the
 * list adapter and starts the coupon request. A successful response stores every coupon in
 * allCoupon, attaches the adapter and shows the active ones, and setSortingType later filters that
 * stored list. The staff button in the dialog opens RedeemCouponStaffFragment, whose return
 * callback runs init again, which refetches the list.
 */
package com.velrarex.main.redeem;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.redeem.RedeemCoupon;
import com.velrarex.common.model.api_object.redeem.RedeemCouponListRequest;
import com.velrarex.common.model.api_object.redeem.RedeemCouponListResponse;
import com.velrarex.common.util.Barcode;
import com.velrarex.common.util.GsonHelper;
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

public class RedeemCouponFragment extends _MainFragment {

    @BindView(R.id.rv_coupon)
    RecyclerView rv_coupon;
    /**
     * Static, so all instances share one bitmap; if generation throws, the earlier value stays,
     * which is null before the first success.
     */
    static Bitmap barcode;

    public static final SimpleDateFormat COUPON_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Display format for the validity dates in the detail dialog.
     */
    public static final SimpleDateFormat COUPON_DATE_FORMAT_NEW = new SimpleDateFormat(AppUtil.DATE_FORMAT);

    /**
     * Every coupon from the last successful response; setSortingType filters it, and it stays
     * empty until a response arrives.
     */
    List<RedeemCoupon> allCoupon = new ArrayList<>();

    /**
     * Each call of the factory's getFragment builds a new fragment.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            public _MainFragment getFragment() {
                return RedeemCouponFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        return new RedeemCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.redeem_coupon_fragment, null);
        ButterKnife.bind(this, viewGroup);
        init();
        return viewGroup;
    }

    protected void init() {
        //Ga
        GAManager.sendScreenView(MyApplication.getInstance(), "CouponList");
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_coupon.setLayoutManager(manager);
        try {
            // Encodes the customer number as a 400 by 100 barcode bitmap; any exception is printed
            // and swallowed.
            barcode = Barcode.generate(MemberAccount.loginUser().getCustNo(), 400, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is created here but only attached to rv_coupon after a successful response.
        mRedeemCouponListAdapter = new RedeemCouponListAdapter(context);
        mRedeemCouponListAdapter.setOnItemClickListener(new RedeemCouponListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes into whatever list the adapter currently shows.
                RedeemCoupon item = mRedeemCouponListAdapter.getItem(position);
                showRedeemCouponDetailsDialog(item);
            }
        });
        getRedeemCouponList();
    }

    private void showRedeemCouponDetailsDialog(RedeemCoupon coupon) {
        // Neither an outside tap nor the back key closes the dialog, so only the close or staff
        // buttons dismiss it.
        final MaterialDialog redeemCouponPopupDialog = new MaterialDialog.Builder(context).
                customView(R.layout.item_redeem_coupon_popup_layout, false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
        // The window background is made transparent so only the custom view's own background is
        // drawn.
        redeemCouponPopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View dialogView = redeemCouponPopupDialog.getCustomView();
        // The dialog is 85% of the screen wide and 1.25 times that tall; on a 1080-pixel-wide
        // screen that is 918 by 1147 pixels, after int truncation of 1147.5.
        int width = (int) (AppUtil.getScreenWidth() * 0.85);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 1.25);
        ImageView item_redeem_coupon_popup_close = dialogView.findViewById(R.id.item_redeem_coupon_popup_close);
        NotoSansTextView item_redeem_coupon_popup_title = dialogView.findViewById(R.id.item_redeem_coupon_popup_title);
        NotoSansTextView item_redeem_coupon_popup_time = dialogView.findViewById(R.id.item_redeem_coupon_popup_time);
        NotoSansTextView item_redeem_coupon_popup_content = dialogView.findViewById(R.id.item_redeem_coupon_popup_content);
        NotoSansTextView item_redeem_coupon_popup_staff = dialogView.findViewById(R.id.item_redeem_coupon_popup_staff);
        NotoSansTextView item_redeem_coupon_popup_used = dialogView.findViewById(R.id.item_redeem_coupon_popup_used);
        NotoSansTextView item_redeem_coupon_popup_expired = dialogView.findViewById(R.id.item_redeem_coupon_popup_expired);
        NotoSansTextView item_redeem_coupon_popup_number = dialogView.findViewById(R.id.item_redeem_coupon_popup_number);
        ImageView item_redeem_coupon_popup_barcode = dialogView.findViewById(R.id.item_redeem_coupon_popup_barcode);
        item_redeem_coupon_popup_title.setText(coupon.getNameZH());
        // Server date strings are reformatted into the display format for the "from ~ to" line.
        String start = TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, COUPON_DATE_FORMAT_NEW, coupon.getValidFrom());
        String end = TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, COUPON_DATE_FORMAT_NEW, coupon.getValidTo());
        String time = context.getString(R.string.redeem_coupon_fragment_redeem_time_title) + start + " ~ " + end;
        item_redeem_coupon_popup_time.setText(time);
        item_redeem_coupon_popup_content.setText(coupon.getContentZH());
        // Checks run in order: active or about-to-expire first, then used, then expired. An
        // outside coupon shows the staff button, any other shows the barcode and card number. A
        // coupon matching none of these shows no status view.
        if (coupon.isActive() || coupon.isAbouttoExpire()) {
            if (coupon.isOutsideCoupon()) {
                item_redeem_coupon_popup_staff.setVisibility(View.VISIBLE);
            } else {
                item_redeem_coupon_popup_barcode.setVisibility(View.VISIBLE);
                item_redeem_coupon_popup_number.setVisibility(View.VISIBLE);
                item_redeem_coupon_popup_number.setText(getString(R.string.redeem_coupon_fragment_card_customer_number) + " " + MemberAccount.loginUser().getCardNo());
                item_redeem_coupon_popup_barcode.setImageBitmap(barcode);
            }
        } else if (coupon.isUsed()) {
            item_redeem_coupon_popup_used.setVisibility(View.VISIBLE);
        } else if (coupon.isExpired()) {
            item_redeem_coupon_popup_expired.setVisibility(View.VISIBLE);
        }
        item_redeem_coupon_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemCouponPopupDialog.dismiss();
            }
        });
        item_redeem_coupon_popup_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before opening the staff fragment, and on return init runs again,
                // regenerating the barcode and fetching the list anew.
                redeemCouponPopupDialog.dismiss();
                _MainFragment _mainFragment = RedeemCouponStaffFragment.newInstance(coupon);
                ((RedeemCouponStaffFragment) _mainFragment).setListener(new RedeemCouponStaffFragment.Listener() {
                    @Override
                    public void onBackCouponPage() {
                        init();
                    }
                });
                addFragment(_mainFragment);
            }
        });
    }

    RedeemCouponListAdapter mRedeemCouponListAdapter;

    private void getRedeemCouponList() {
        DefaultRetrofitCallback<RedeemCouponListResponse> callback = new DefaultRetrofitCallback<RedeemCouponListResponse>(context) {
            @Override
            public void onResponse(RedeemCouponListResponse response) {
                // A null response does nothing, and a non-zero return code shows the server
                // message. A null coupon list keeps the previous allCoupon.
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (response.getData().getCouponTypeList() != null) {
                            allCoupon = response.getData().getCouponTypeList();
                        }
                        // The adapter is attached on each success, and the default view is the
                        // active coupons.
                        rv_coupon.setAdapter(mRedeemCouponListAdapter);
                        mRedeemCouponListAdapter.showData(RedeemCoupon.getActiveCoupon(allCoupon));
                    } else {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "getRedeemCouponList onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<RedeemCouponListResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        // The request carries only the API language and a member ID taken from the logged-in
        // user's customer number.
        MemberAccount memberAccount = new MemberAccount();
        memberAccount.setMemberID(MemberAccount.loginUser().getCustNo());
        RedeemCouponListRequest request = new RedeemCouponListRequest(AppUtil.getApiLanguage(), memberAccount);
        // The call is queued asynchronously, so the list appears only when the callback runs.
        RetrofitSingleton.getService(callback).getRedeemCouponList(request).enqueue(callback);
    }

    /**
     * Type 0 shows active, 1 expired, 2 used and 3 about-to-expire coupons, and any other value
     * shows an empty list. Nothing happens while allCoupon is empty, so a type chosen before the
     * response arrives is not applied.
     */
    public void setSortingType(int type) {
        if (allCoupon.size() > 0) {
            List<RedeemCoupon> result = new ArrayList<>();
            if (type == 0) {
                result = RedeemCoupon.getActiveCoupon(allCoupon);
            } else if (type == 2) {
                result = RedeemCoupon.getUsedCoupon(allCoupon);
            } else if (type == 1) {
                result = RedeemCoupon.getExpiredCoupon(allCoupon);
            } else if (type == 3) {
                result = RedeemCoupon.getAbouttoExpireCoupon(allCoupon);
            }
            mRedeemCouponListAdapter.showData(result);
        }
    }

    /**
     * Reports true to the base fragment's menu check.
     */
    @Override
    protected boolean showMenu() {
        return true;
    }

}
