/*
 * Shows a completion screen in one of two setups: a mode-based message for password change,
 * registration, point earning or account deletion, or a redemption result with order and store
 * details. The factory used decides the setup, since init checks store and shop before
 * selectedMode. The finish button sets HomeFragment.isShowBookingCard and may call the listener or
 * remove the stored token. It then either broadcasts a point refresh and closes all fragments, or
 * goes to the home page.
 */
package com.velrarex.main.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.product.AvailableStore;
import com.velrarex.common.model.api_object.redeem.CodeKeyNamePair;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetail;
import com.velrarex.common.model.api_object.sqlite.Store;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;

public class SuccessFragment extends _MainFragment {
    @BindView(R.id.tv_success_header)
    NotoSansTextView tv_success_header;
    @BindView(R.id.tv_success_sub_header)
    NotoSansTextView tv_success_sub_header;
    @BindView(R.id.tv_shop_name)
    NotoSansTextView tv_shop_name;
    @BindView(R.id.tv_finish)
    NotoSansTextView tv_finish;
    @BindView(R.id.view_finish)
    RelativeLayout view_finish;
    @BindView(R.id.ll_shop_detail)
    LinearLayout ll_shop_detail;
    @BindView(R.id.tv_opening_hours)
    NotoSansTextView tv_opening_hours;
    @BindView(R.id.tv_contact_number)
    NotoSansTextView tv_contact_number;
    @BindView(R.id.tv_shop_address)
    NotoSansTextView tv_shop_address;
    /**
     * Set only by the first factory; store and shop both null selects the mode-based setup.
     */
    AvailableStore store;
    String orderId;
    CodeKeyNamePair shop;
    String subHeader;
    /**
     * Only consulted for CHANGE_PW, and may be null.
     */
    Listener listener;
    Mode selectedMode;

    public enum Mode {
        CHANGE_PW, REGISTER, EARN_POINTS, DeleteAccount
    }

    public interface Listener {
        void goSettingPage();
    }

    /**
     * Redemption setup. selectedMode stays null, so the finish button always sets
     * isShowBookingCard to 0 and takes the shop or home branch.
     */
    public static _MainFragment newInstance(AvailableStore store, String orderId, CodeKeyNamePair shop, String subHeader) {
        SuccessFragment fragment = new SuccessFragment();
        fragment.store = store;
        fragment.orderId = orderId;
        fragment.shop = shop;
        fragment.subHeader = subHeader;
        return fragment;
    }

    /**
     * Leaves store and shop null, so init uses the mode texts and the finish button reaches
     * goHomePage for every mode except CHANGE_PW.
     */
    public static _MainFragment newInstance(Mode selectedMode) {
        SuccessFragment fragment = new SuccessFragment();
        fragment.selectedMode = selectedMode;
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.common_success_fragment, null);
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    protected void init() {
        // A null mode with no store or shop leaves every label as the layout defines it.
        if (store == null && shop == null) {
            if (selectedMode != null) {
                // INVISIBLE hides the shop block but keeps its space in the layout.
                ll_shop_detail.setVisibility(View.INVISIBLE);
                if (selectedMode == Mode.CHANGE_PW) {
                    tv_success_header.setText(R.string.member_setting_contact_fragment_success_header);
                    tv_success_sub_header.setText(R.string.member_setting_contact_fragment_success_sub_header);
                    tv_finish.setText(R.string.confirm);
                } else if (selectedMode == Mode.REGISTER) {
                    tv_success_header.setText(R.string.member_register_fragment_success_header);
                    tv_success_sub_header.setText(R.string.member_register_fragment_success_sub_header);
                    tv_finish.setText(R.string.finish);

                } else if (selectedMode == Mode.EARN_POINTS) {
                    tv_success_header.setText(R.string.member_earn_points_fragment_success_header);
                    tv_success_sub_header.setText(R.string.member_earn_points_fragment_success_sub_header);
                    tv_finish.setText(R.string.confirm);
                }

                else if (selectedMode == Mode.DeleteAccount) {
                    tv_success_header.setText("刪除會員成功");
                    tv_success_sub_header.setText("您已成功刪除會員!");
                    tv_finish.setText(R.string.confirm);
                }


            }

        } else {
            // A null shop here means store is non-null, since both being null took the branch
            // above.
            if (shop == null) {
                LogUtils.debug(TAG, "orderId :" + orderId);
                tv_success_header.setVisibility(View.VISIBLE);
                tv_success_header.setText(String.format(getString(R.string.redeem_success_header), orderId));
                tv_shop_name.setText(store.getStoreName());
                tv_shop_address.setText(store.getStoreAddress());
                tv_opening_hours.setText(String.format(getString(R.string.home_shop_fragment_shop_opening_hours), store.getServiceHours()));
                tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), store.getStoreTel()));
            } else {
                tv_shop_name.setText(shop.getCode_Name());
                // Shop details come from the local store table by the shop's code key; if no row
                // matches, only the shop name is filled.
                Store s = Store.findStoreByAppStoreId(shop.getCodeKey());
                if (s != null) {
                    tv_opening_hours.setText(String.format(getString(R.string.home_shop_fragment_shop_opening_hours), s.getSerivceHours()));
                    tv_shop_address.setText(s.getAddressTC());
                    tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), s.getTelephone()));
                }
            }
            if (subHeader != null) {
                tv_success_sub_header.setText(subHeader);
            }
            // Runs for both store and shop results but not in the mode-based setup.
            RedeemPointsDetail.SelectItem.clearSelectItems();
        }

        view_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every enum value except DeleteAccount has a case, so default runs only for
                // DeleteAccount and sets 1.
                if (selectedMode != null) {
                    switch (selectedMode) {
                        case REGISTER:
                        case EARN_POINTS:
                            HomeFragment.isShowBookingCard = 0;
                            break;
                        case CHANGE_PW:
                            HomeFragment.isShowBookingCard = 0;
                            if (listener != null) {
                                listener.goSettingPage();
                            }
                            break;
                        default:
                            HomeFragment.isShowBookingCard = 1;
                    }
                } else {
                    HomeFragment.isShowBookingCard = 0;
                }
                // For DeleteAccount the token is removed and the login screen set, and because
                // shop is null in the mode setup, goHomePage then runs as well.
                if (selectedMode == Mode.DeleteAccount) {
                    AppUtil.removeToken(getMainActivity(), false);
                    setFragment(MemberLoginFragment.newInstance());
                }

                // CHANGE_PW does no navigation here beyond the listener call above. A shop result
                // broadcasts BROADCAST_REFRESH_POINT so the points list rebinds and then closes
                // all fragments; every other case goes home.
                if (selectedMode != Mode.CHANGE_PW) {
                    if (shop != null) {
                        Intent intent = new Intent(RedeemPointsFragment.BROADCAST_REFRESH_POINT);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        closeAllFragment();
                    }else{
                        goHomePage();
                    }
                }



            }
        });

    }

    @Override
    protected boolean showMenu() {
        return false;
    }

}
