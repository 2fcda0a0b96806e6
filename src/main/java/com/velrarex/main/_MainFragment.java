/*
 * Base for the app's screens hosted in MainActivity, which getMainActivity casts to, so hosting in
 * another activity makes that cast throw. On create it reapplies the saved language. Each time the
 * fragment resumes or is shown again, it asks the activity to refresh its menu, and on resume it
 * also wires the optional back and close views. Navigation helpers delegate to MainActivity's
 * fragment stack. The rest builds shared dialogs, toasts, the share sheet (with a logging request
 * for logged-in members) and the jump to the app's system settings page.
 */
package com.velrarex.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.common.ResultCallBack;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.share.ShareRequest;
import com.velrarex.common.model.api_object.share.ShareResponse;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LoadingDialog;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.picker.BaseDialog;

import retrofit2.Call;

public abstract class _MainFragment extends Fragment {
    /**
     * Log tag built from the runtime subclass name, so each screen's messages carry its own class
     * name.
     */
    public final String TAG = "@@@@@@@@@@ " + getClass().getSimpleName();
    /**
     * Set in onCreate and null before then; the dialogs, toasts and intents below use it.
     */
    protected Context context;

    public interface FragmentFactory {
        _MainFragment getFragment();
    }

    /* life cycle */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        // A stored language is reapplied on every create; with none stored, the current locale is
        // left as it is.
        String currentLanguage = SharedPreferencesDataManager.getLanguage();
        if (currentLanguage != null) {
            AppUtil.changeLanguage(context, currentLanguage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is refreshed before the back and close views are rewired, and both steps run on
        // every resume.
        getMainActivity().updateMenu();
        setListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions do not resume the fragment, so the menu is refreshed here
        // when the fragment becomes visible again; setListener is not rerun on this path.
        if (!hidden) {//from hide to show
            getMainActivity().updateMenu();
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void changeLanguage(String languageCode) {
        AppUtil.changeLanguage(context, languageCode);
    }

    public void callOnBackPressed() {
        getMainActivity().callOnBackPressed();
    }

    /* common */

    protected void setListener() {
        View rootView = getView();
        // No view exists before onCreateView or after the view is destroyed, so nothing is wired
        // then.
        if (rootView == null) {
            return;
        }


        // Both views are optional; a layout without one of these ids simply skips that listener.
        View view_back = rootView.findViewById(R.id.view_back);
        View view_close = rootView.findViewById(R.id.view_close);

        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before the activity handles back, so it does not stay
                    // open over the previous page.
                    KeyboardUtil.hideKeyboard(getView());
                    getActivity().onBackPressed();
                }
            });
        }

        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAllFragment();
                }
            });
        }
    }

    protected abstract boolean showMenu();

    public void Log(String message) {
        LogUtils.debug(TAG, message);
    }


    /**
     * The cast succeeds only when the host is MainActivity; before attach or after detach
     * getActivity is null, and so is the result.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }


    // add another fragment
    public void setFragment(_MainFragment fragment) {
        getMainActivity().setFragment(fragment);
    }

    // add another fragment
    public void addFragment(_MainFragment fragment) {
        getMainActivity().addFragment(fragment);
    }

    // refresh another fragment
    public void refreshFragment(_MainFragment fragment) {
        getMainActivity().refreshFragment(fragment);
    }

    // pop top fragment
    public void closeTopFragment() {
        getMainActivity().closeTopFragment();
    }

    // pop top fragment and add another; the pop is carried out first, so that the new fragment
    // hides the page below instead of the closing one (which is detached by then)
    public void replaceTopFragment(_MainFragment fragment) {
        MainActivity mainActivity = getMainActivity();
        mainActivity.closeTopFragment();
        mainActivity.getSupportFragmentManager().executePendingTransactions();
        mainActivity.addFragment(fragment);
    }

    // remove a scroll listener from the window's observer, where it sits once its view was shown;
    // by onDestroyView the fragment's views are already detached from the window
    protected void removeScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
        // A dead observer throws on use, so removal is skipped once it is no longer alive; a null
        // listener is ignored.
        if (listener != null && observer.isAlive()) {
            observer.removeOnScrollChangedListener(listener);
        }
    }

    // finish all back stack
    public void closeAllFragment() {
        getMainActivity().closeAllFragment();
    }

    // go to main home page
    public void goHomePage() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays the same during the loop and one pop
        // is queued per entry. With three entries, three pops are queued before switching to HOME.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        ((MainActivity) getActivity()).goToSection(MainMenu.Menu.HOME);
    }

    /**
     * Shows the error text with email and phone contact buttons. When menu is non-null, confirming
     * also clears the back stack the same way goHomePage does, then opens that section instead of
     * HOME.
     */
    public void openContactDialog(String error, final MainMenu.Menu menu) {
        final Dialog dialog = new Dialog(context, R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.member_setting_account_error_fragment);
        // Transparent window background, so only the layout's own drawn shape shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Widens the dialog to the full screen width and centers it.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;

        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_error_msg = (TextView) dialog.findViewById(R.id.tv_error_msg);
        RelativeLayout btn_email = (RelativeLayout) dialog.findViewById(R.id.btn_email);
        RelativeLayout btn_phone = (RelativeLayout) dialog.findViewById(R.id.btn_phone);

        tv_error_msg.setText(error);
        tv_confirm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.change_password_error_dialog_button_bg));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (menu != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                        fragmentManager.popBackStack();
                    }
                    ((MainActivity) getActivity()).goToSection(menu);
                }
            }
        });

        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a mailto URI limits the choice to email apps; with none installed,
                // the exception below is caught and a toast is shown.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:service@support.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.member_setting_contact_fragment_title_1));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Email error", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DIAL opens the dialer with the number filled in and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+85200000000"));
                context.startActivity(intent);
            }
        });

        dialog.show();
    }


    public void showLoadingDialog() {
        LoadingDialog.show(getContext());
    }

    public void closeLoadingDialog() {
        LoadingDialog.close();
    }

    protected void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }


    public void shareIntent(String subject, String text) {
        // Logged-in members also send a share-click request, which is queued asynchronously before
        // the chooser opens and is not awaited.
        if (MemberAccount.isLogin()) {
            shareClickSendToLog();
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // The chooser always lets the user pick the target app and is titled with a single
            // space; a missing handler gives a toast instead of a crash.
            startActivity(Intent.createChooser(sendIntent, " "));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMainActivity(), "Share error", Toast.LENGTH_LONG).show();
        }
    }


    public void shareClickSendToLog() {
        LogUtils.debug(TAG, "shareClickSendToLog:");

        // Fire-and-forget callback: a response is ignored and failures go to the default handling.
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<ShareResponse>(null) {
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(ShareResponse response) {

            }


        };
        // The request carries the API language, and setRequest is called on it before it is sent.
        ShareRequest shareRequest = new ShareRequest(AppUtil.getApiLanguage());

        LogUtils.debug(TAG, "");
        shareRequest.setRequest();

        // enqueue runs the call in the background and reports to the callback later, after this
        // method has returned.
        Call<ShareResponse> call = RetrofitSingleton.getService(callback).clickShare(shareRequest);
        call.enqueue(callback);
    }

    public void showNeverAgainPermissionDialog() {
        // Single-button message whose button leads to this app's system settings page, where
        // permissions can be granted by hand.
        DialogUtil.showMsgDialog(getActivity(), getString(R.string.permission_denied), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                goToSettings();
            }
        });
    }

    private void goToSettings() {
        // Opens this app's details page in the system settings, identified by a package: URI; the
        // new-task flag starts it in its own task.
        Intent myAppSettings = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getActivity().getPackageName())
        );
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppSettings);
    }

    /**
     * @param msg 顯示通知內容
     */
    protected void showResultNoteDialog(String msg, final Activity mActivity, final ResultCallBack callBack) {
        // OK finishes the given activity, if any, then reports true; Cancel, made visible here,
        // reports false; each callback gets an empty message. msg + "" turns a null msg into the
        // text null.
        BaseDialog baseDialog = new BaseDialog(context).setView(R.layout.dialog_note_view);
        baseDialog.setTextViewText(R.id.tvTitle, "\u6e29\u99a8\u63d0\u793a");
        baseDialog.setTextViewText(R.id.tvContent, msg + "");
        baseDialog.findView(R.id.btnCancel).setVisibility(View.VISIBLE);

        baseDialog.setButtonListener(R.id.btnOK, new BaseDialog.ClickListener() {
            @Override
            public void onClick() {
                if (mActivity != null) {
                    mActivity.finish();
                }
                if (callBack != null) {
                    callBack.onResult(true, "");
                }
            }
        }, true).setButtonListener(R.id.btnCancel, new BaseDialog.ClickListener() {
            @Override
            public void onClick() {
                if (callBack != null) {
                    callBack.onResult(false, "");
                }
            }
        }, true).show();
    }

}
