/*
 * Shows one coupon's title, validity range and content, and redeems it once the slider is
 * completed and a confirm dialog is accepted. init reads the coupon, so it must be set through
 * newInstance(RedeemCoupon) before the view is created. onCreateView looks up the views and then
 * runs init, which wires the close button and the slider. The slider leads to
 * checkErrorTimeIsShow, then the dialog, then redeemCoupon. Failed attempts are counted per coupon
 * number through AppUtil; once it reports three or more, the slider opens a contact dialog instead
 * of redeeming.
 */
package com.velrarex.main.redeem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.redeem.RedeemCoupon;
import com.velrarex.common.model.api_object.redeem.RedeemCouponRequest;
import com.velrarex.common.model.api_object.redeem.RedeemCouponResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.SlideToUsed;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;

import retrofit2.Call;

public class RedeemCouponStaffFragment extends _MainFragment {


    ImageView view_close;

    NotoSansTextView tv_coupon_title;

    NotoSansTextView tv_coupon_exchange_time;

    NotoSansTextView tv_coupon_content;
    SlideToUsed slideToUsed;
    /**
     * Optional; told when a redemption succeeds, just before this fragment closes.
     */
    Listener listener;
    RedeemCoupon coupon;


    public static _MainFragment newInstance() {
        return new RedeemCouponStaffFragment();
    }

    /**
     * Sets the coupon that init displays and redeemCoupon sends.
     */
    public static _MainFragment newInstance(RedeemCoupon coupon) {
        RedeemCouponStaffFragment fragment = new RedeemCouponStaffFragment();
        fragment.coupon = coupon;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.redeem_coupon_staff_fragment, null);

        // findViewById must run first because init dereferences every view field it assigns.
        findViewById(v);
        init();
        return v;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void findViewById(ViewGroup v) {
        view_close = (ImageView) v.findViewById(R.id.view_close);
        tv_coupon_title = (NotoSansTextView) v.findViewById(R.id.tv_coupon_title);
        tv_coupon_exchange_time = (NotoSansTextView) v.findViewById(R.id.tv_coupon_exchange_time);
        tv_coupon_content = (NotoSansTextView) v.findViewById(R.id.tv_coupon_content);
        slideToUsed = (SlideToUsed) v.findViewById(R.id.slideToUsed);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "CouponDetails");
        int width = AppUtil.getScreenWidth();
        AppUtil.getScreenHeight();

        ViewGroup.LayoutParams param = slideToUsed.getLayoutParams();
        // The slider is 74% of screen width; for example 1080 × 0.74 = 799.2, truncated to 799.
        param.width = (int) (width * 0.74);

        //view_close
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTopFragment();
                return;
            }
        });
        //tv_coupon_title
        tv_coupon_title.setText(coupon.getNameZH());

        // The label text is followed by validFrom ~ validTo, each reformatted from the server date
        // format.
        tv_coupon_exchange_time.setText(getString(R.string.member_redeem_time) + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, coupon.getValidFrom())
                + " ~ " + TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, coupon.getValidTo()));

        tv_coupon_content.setText(coupon.getContentZH());

        slideToUsed.setExternalListener(new SlideToUsed.OnSlideToUnlockEventListener() {
            @Override
            public void onSlideToUsedDone() {
                // When the limit is reached, checkErrorTimeIsShow has already opened the contact
                // dialog, so no confirm dialog appears. Otherwise redeeming needs a second
                // confirmation.
                if (!checkErrorTimeIsShow()) {
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.redeem_coupon_fragment_redeem_dialog_title)
                            .positiveText(R.string.confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    redeemCoupon();
                                }
                            })
                            .negativeText(R.string.cancel)
                            .show();
                }
            }

            @Override
            public void onSlideToUsedCanceled() {
            }
        });
    }


    /**
     * Returns true and opens the contact dialog when AppUtil counts three or more failures for
     * this coupon number; a count of 2 still allows another try, and 3 blocks.
     */
    private boolean checkErrorTimeIsShow() {
        int times = AppUtil.getCouponCount(coupon.getCouponNo());

        if (times >= 3) {
            openContactDialog(getString(R.string.member_setting_account_fragment_error_message_2), null);
            return true;
        }
        return false;
    }

    /**
     * Sends the redeem request asynchronously; the callback decides success from the return code.
     */
    private void redeemCoupon() {

        LogUtils.debug(TAG, "errorTimeForCouponRedeem: " + AppUtil.getCouponCount(coupon.getCouponNo()));
        DefaultRetrofitCallback<RedeemCouponResponse> callback = new DefaultRetrofitCallback<RedeemCouponResponse>(context) {
            @Override
            public void onResponse(RedeemCouponResponse response) {
                if (response != null) {
                    // Only return code 0 counts as success; any other code records a failure for
                    // this coupon and shows the server message.
                    if (response.getReturnCode() == 0) {

                        DialogUtil.showErrorDialog(getContext(), getString(R.string.redeem_coupon_fragment_redeem_success), "");

                        if (listener != null) {
                            listener.onBackCouponPage();
                        }
                        closeTopFragment();

                        // On success, AppUtil.couponErrorTimeList is replaced with an empty list,
                        // discarding whatever entries it held.
                        AppUtil.couponErrorTimeList = new ArrayList<>();

                    } else {
                        AppUtil.addCouponValue(coupon.getCouponNo());
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "redeemCoupon onResponse: " + GsonHelper.toJson(response));
                } else {
                    // A null response also counts as a failed attempt, though no dialog is shown.
                    AppUtil.addCouponValue(coupon.getCouponNo());
                }
            }

            @Override
            public void onFailure(Call<RedeemCouponResponse> call, Throwable t) {
                super.onFailure(call, t);
                // A failed call also counts toward the three-attempt limit.
                AppUtil.addCouponValue(coupon.getCouponNo());
            }
        };

        RedeemCouponRequest request = new RedeemCouponRequest(AppUtil.getApiLanguage());
        // Without a logged-in member, setRequest is skipped and the request carries only the API
        // language.
        if (MemberAccount.isLogin()) {
            request.setRequest(MemberAccount.loginUser().getCustNo(), "1234", coupon.getCouponNo(), "10", "2017-12-07T16:31:40");
        }
        // The service is obtained with the same callback that handles the reply; enqueue runs the
        // call asynchronously, and the callback receives the result.
        retrofit2.Call<RedeemCouponResponse> couponResponseCall = RetrofitSingleton.getService(callback).redeemCoupon(request);
        couponResponseCall.enqueue(callback);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    /**
     * Called once for each successful redemption.
     */
    public interface Listener {
        void onBackCouponPage();
    }
}
