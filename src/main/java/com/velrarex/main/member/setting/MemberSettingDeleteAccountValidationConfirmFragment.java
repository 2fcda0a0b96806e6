/*
 * Last step of account deletion: shows the same terms page with two buttons. tv_next calls
 * DeleteAccount, which sends a SyncUpdateRequest through the shared Retrofit service; a return
 * code of 0 clears the fragment stack, logs a screen view and shows the delete-account success
 * screen, and any other code shows the server's message. tv_next2 gives up on deletion by clearing
 * the stack and setting MemberFragment.
 */
package com.velrarex.main.member.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.SyncUpdateRequest;
import com.velrarex.common.model.api_object.member.SyncUpdateResponse;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.member.login_after.MemberFragment;
import com.velrarex.main.redeem.SuccessFragment;

import retrofit2.Call;

public class MemberSettingDeleteAccountValidationConfirmFragment extends _MainFragment {
    @BindView(R.id.tv_next)
    NotoSansTextView tv_next;
    @BindView(R.id.tv_next2)
    NotoSansTextView tv_next2;
    Listener listener;
    private WebView wv_context;
    boolean isClickYes = false;
    private static MemberAccount memberAccount;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static _MainFragment newInstance() {
        return new MemberSettingDeleteAccountValidationConfirmFragment();
    }

    public static _MainFragment newInstance(MemberAccount m) {
        memberAccount = m;
        return new MemberSettingDeleteAccountValidationConfirmFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.member_setting_deleteaccount_validation_confirm_fragment, null);
        ButterKnife.bind(this, rootView);
        findViewById(rootView);
        init();
        return rootView;
    }

    protected void findViewById(ViewGroup rootView) {
        wv_context = (WebView) rootView.findViewById(R.id.wv_context);
    }

    protected void init() {
        WebSettings setting = wv_context.getSettings();
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true);
        wv_context.loadUrl("file:///android_asset/velrarex_delete_account.html");
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAccount();
            }
        });
        tv_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stack before setting the member screen, the same order as in the
                // success path of DeleteAccount.
                closeAllFragment();
                setFragment(MemberFragment.newInstance());
            }
        });

    }

    private void DeleteAccount() {
        // The callback is built with context; onFailure only hands off to super, so network
        // failures get DefaultRetrofitCallback's own handling.
        DefaultRetrofitCallback<SyncUpdateResponse> callback = new DefaultRetrofitCallback<SyncUpdateResponse>(context) {
            @Override
            public void onResponse(SyncUpdateResponse response) {
                // A null response does nothing. A non-zero code with a null message, or arriving
                // after context is gone, shows no dialog either.
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        closeAllFragment();
                        GAManager.sendScreenView(MyApplication.getInstance(), "DeleteAccount_success");
                        setFragment(SuccessFragment.newInstance(SuccessFragment.Mode.DeleteAccount));
                    } else {
                        if (response.getMessage() != null && context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }

                    // Logs every non-null response, success or error.
                    LogUtils.debug("DefaultRetrofitCallback", "DeleteAccount onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SyncUpdateResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        SyncUpdateRequest request = new SyncUpdateRequest(AppUtil.getApiLanguage());

        // The account ID comes from the stored token, not from the memberAccount given to
        // newInstance.
        request.setRequest(Token.getStoredToken().getAccountID());
        RetrofitSingleton.getService(callback).DeleteAccount(request).enqueue(callback);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    public interface Listener {
        void onBackSetting();

        void onLoginClick(int position);
    }
}
