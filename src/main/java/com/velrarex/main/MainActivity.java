/*
 * Hosts the app's screens: fragments go into one container through FragmentUtil, and the bottom
 * menu routes choices to goToSection, which builds each section from a lookup table. onCreate sets
 * up views, stores the screen size, starts an update check and subscribes to push messages.
 * onResume replays the launch intent through onNewIntent to route a notification or open home
 * once, and starts shake detection. A shake from a logged-in member fetches the account, then
 * points, then shows a member card, with a static flag blocking overlapping requests. onStart and
 * onStop report start and exit events.
 */
package com.velrarex.main;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.Constant;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.home.UpdateAppData;
import com.velrarex.common.model.api_object.home.UpdateAppRequest;
import com.velrarex.common.model.api_object.home.UpdateAppResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.MemberPointResponse;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.common.util.Barcode;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.MemberCardDialogFragment;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.FragmentUtil;
import com.velrarex.lib.util.LoadingDialog;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main.member.login_before.MemberFacebookBindingFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;
import com.velrarex.main.member.setting.MemberSettingFragment;
import com.velrarex.main.personal.PersonalFragment;
import com.velrarex.main.personal.PersonalMessageNotificationFragment;
import com.velrarex.main.redeem.RedeemPointsDetailFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.seismic.ShakeDetector;

import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity implements ShakeDetector.Listener {
    /**
     * Taken from the runtime class and used as the log tag.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Static; set true in onResume and false in onStop, and only written in this class.
     */
    public static boolean isAppRunning;
    /**
     * Static guard read by hearShake. It is set when a card request starts and, within this class,
     * cleared only on error, failure or 401 paths.
     */
    public static boolean isShowingMemberCard = false;
    /**
     * Static switch, read only in hearShake here; while true, shakes do nothing.
     */
    public static boolean disableShakeFunction = false;

    FrameLayout fl_fragment;
    MainMenuLayout layout_menu;
    /**
     * Also records that the shake detector was started. onResume starts it only while this is
     * null, so at most once per activity instance, even if starting threw after the assignment.
     */
    private SensorManager mSensorManager;
    private boolean isNotificationActionEnd;

    /**
     * Filled by a successful getMemberAccount and read by getMemberPoint for the holder's name, so
     * the point request is chained only after the account arrives.
     */
    MemberAccount memberAccount;

    /**
     * Last redeem detail fragment passed to addFragment; setExchangePointsDetailFragmentItems
     * dereferences it, so one must have been added first.
     */
    RedeemPointsDetailFragment exchangePointsDetailFragment;
    /**
     * Lets onNewIntent open the home section only on the first pass that routes no notification.
     */
    private boolean isFirstEnter = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: they keep their input in fields, and each new instance
        // opens a section on its first resume.
        super.onCreate(null);
        setContentView(R.layout.main_activity);
        findViewById();
        initView();
        checkUpdateVersion();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Subscribes to the topic named all, so messages sent to that topic reach this install.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only logged-in members are reported; card number and kind come from the stored token.
        if (MemberAccount.isLogin()) {
            SendOds("start", Token.getStoredToken().getServiceCardNo(), Token.getStoredToken().getServiceCardKind());
        }
    }

    protected void findViewById() {
        fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
        layout_menu = (MainMenuLayout) findViewById(R.id.layout_menu);
    }

    protected void initView() {
        LogUtils.debug("MainActivity", "testaac initView");
        AppUtil.generateKeyHash();
        // Choosing a menu entry opens that section through goToSection.
        layout_menu.setOnUpdatedListener(new MainMenuLayout.OnUpdatedListener() {
            @Override
            public void onUpdated(MainMenu.Menu menu) {
                goToSection(menu);
            }
        });
        calculateScreenSize();
        // Publishes this instance through MyApplication for code outside the activity.
        MyApplication.mainActivity = MainActivity.this;
    }

    /**
     * Stores the default display's pixel size as strings in shared preferences; initView calls it
     * once per creation.
     */
    public void calculateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SharedPreferencesDataManager.setScreenWidth(String.valueOf(size.x));
        SharedPreferencesDataManager.setScreenHeight(String.valueOf(size.y));
    }



    /**
     * Routes a notification by its type extra. jpos opens the redeem section for a logged-in
     * member. Any other non-empty type opens the personal section: for a logged-in member through
     * a PersonalFragment built from the stored account id, otherwise through the section factory.
     * With no type, or jpos while logged out, home opens only on the first pass.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug("MainActivity", "testaac onNewIntent");
        boolean dialogShow = false;
        String notifyType = intent.getStringExtra("type");
        // Handled once: onResume passes the launch intent in again on every resume.
        intent.removeExtra("type");
        if (!TextUtils.isEmpty(notifyType)) {
            Log.d(TAG, "JPOS LOAD");
            if (notifyType.equals("jpos")) {
                if (MemberAccount.isLogin()) {
                    goToSection(MainMenu.Menu.REDEEM);
                    dialogShow = true;
                }
            } else {
                dialogShow = true;
                if (MemberAccount.isLogin()) {
                    // The menu highlight is set by hand because this path skips goToSection and
                    // its factory.
                    layout_menu.setSection(MainMenu.Menu.PERSONAL);
                    setFragment(PersonalFragment.newInstance(Token.getStoredToken().getAccountID(), true));
                } else {
                    goToSection(MainMenu.Menu.PERSONAL);
                }

            }
        }
        if (!dialogShow) {
            if (isFirstEnter) {
                isFirstEnter = false;
                goToSection(MainMenu.Menu.HOME);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This class does not call setIntent, so getIntent() still returns the launch intent; its
        // type extra was removed when first handled.
        onNewIntent(getIntent());
        isAppRunning = true;
        // Exceptions from getting the sensor service or starting the detector are swallowed,
        // leaving the activity without shake support.
        if (mSensorManager == null) {
            try {
                mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                new ShakeDetector(this).start(mSensorManager);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAppRunning = false;
        AppUtil.restartValue();
        if (MemberAccount.isLogin()) {
            // Mirrors onStart: a logged-in member gets an exit event on every stop.
            SendOds("exit", Token.getStoredToken().getServiceCardNo(), Token.getStoredToken().getServiceCardKind());
        }
    }

    /**
     * Top fragment of the container; the cast assumes every fragment placed there is a
     * _MainFragment.
     */
    public _MainFragment getTopFragment() {
        return (_MainFragment) FragmentUtil.getTop(this, fl_fragment.getId());
    }

    public void setFragment(_MainFragment fragment) {
        FragmentUtil.set(this, fl_fragment.getId(), fragment);
    }

    public void addFragment(_MainFragment fragment) {
        // Remembering the redeem detail fragment lets setExchangePointsDetailFragmentItems reach
        // it later.
        if(fragment instanceof RedeemPointsDetailFragment) exchangePointsDetailFragment = (RedeemPointsDetailFragment)fragment;
        FragmentUtil.add(this, fl_fragment.getId(), fragment);
    }

    public void refreshFragment(_MainFragment fragment) {
        FragmentUtil.refresh(this, fragment);
    }

    public void closeTopFragment() {
        FragmentUtil.closeTop(this);
    }

    public void closeAllFragment() {
        FragmentUtil.closeAll(this);
    }

    public void updateMenu() {
        // Posted to a Handler so the top fragment is read after the current message finishes, not
        // during it. With no top fragment, the menu is left as it is.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                _MainFragment topFragment = getTopFragment();
                if (topFragment != null) showMenu(topFragment.showMenu());
            }
        });
    }

    public void updateMenuLanguage() {
        layout_menu.update();
    }

    public void goToSection(MainMenu.Menu menu) {
        layout_menu.setSection(menu);
        // The fragment comes from the section's factory in Constant.MAP_SECTION_FRAGMENT; a null
        // result changes only the menu highlight.
        _MainFragment fragment = Constant.MAP_SECTION_FRAGMENT.get(menu).fragmentFactory.getFragment();
        if (fragment != null) setFragment(fragment);
    }

    public void showMenu(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden menu takes no layout space.
        if (isShow) layout_menu.setVisibility(View.VISIBLE);
        else layout_menu.setVisibility(View.GONE);
    }

    public void setExchangePointsDetailFragmentItems() {
        exchangePointsDetailFragment.setItemList();
    }

    @Override
    public void onBackPressed() {
        _MainFragment topFragment = getTopFragment();
        if (topFragment != null) {
            // A top fragment that returns true has consumed the back press; otherwise the default
            // activity handling runs.
            if (topFragment.onBackPressed()) return;
        }
        callOnBackPressed();
    }

    /**
     * Runs the default back handling directly, without asking the top fragment.
     */
    public void callOnBackPressed() {
        super.onBackPressed();
    }


    private void initShakeDetection() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        ShakeDetector shakeDetector = new ShakeDetector(new ShakeDetector.Listener() {
            @Override
            public void hearShake() {
                String tag = "@@@@@@@";
                LogUtils.debug(tag, "hearShake");

            }
        });
        // Start listening for shakes!
        shakeDetector.start(sensorManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three fragment types receive activity results, and only while on top.
        if (getTopFragment() instanceof MemberLoginFragment || getTopFragment() instanceof MemberSettingFragment || getTopFragment() instanceof MemberFacebookBindingFragment) {
            getTopFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showMsgForPush(final String msg, final String type) {
        LogUtils.debug("MainActivity", "showMsgForPush");
        // May be called off the main thread, so the dialog is built on the UI thread. Its button
        // does nothing for a logged-out member.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showMsgDialog(MainActivity.this, msg, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        LogUtils.debug("MainActivity", "onClick");
                        if (MemberAccount.isLogin()) {
                            _MainFragment fragment;
                            // "jpos" switches to the redeem section; any other type (or none)
                            // stacks the notification list over the current fragment.
                            if ("jpos".equals(type)) {
                                goToSection(MainMenu.Menu.REDEEM);
                            } else {
                                fragment = PersonalMessageNotificationFragment.newInstance();
                                addFragment(fragment);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public synchronized void hearShake() {
        LogUtils.debug(TAG, "hearShake");
        // A shake is ignored while logged out, while a card is being fetched or shown, or while
        // disabled. getMemberAccount only enqueues its request, and the flag is set right after.
        if (MemberAccount.isLogin() && !isShowingMemberCard && !disableShakeFunction) {
            getMemberAccount();
            isShowingMemberCard = true;
        }
    }

    private void SendOds(String action, String cardNo, String cardKind) {
        // Bound to this activity; a response is logged as JSON and then closes the loading dialog.
        DefaultRetrofitCallback<ResponseObject> callback = new DefaultRetrofitCallback<ResponseObject>(MainActivity.this) {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                if (response != null) {
                    LogUtils.debug("DefaultRetrofitCallback", "ODS onResponse: " + GsonHelper.toJson(response));
                }
                LoadingDialog.close();
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // The raw cast below lets this ResponseObject-typed callback be enqueued on the ods call,
        // which takes a ResponseBody callback.
        LogUtils.debug(TAG, "ODS onRequest: " + action + ":" + cardNo + ":" + cardKind);
        // Uses its own base URL. The response is only logged and closes the loading dialog; failures go to
        // DefaultRetrofitCallback.
        RetrofitSingleton.getService("https://member-api.example/", callback)
                .ods(action, cardNo, cardKind)
                .enqueue((Callback<ResponseBody>) (Callback) callback);
    }

    /**
     * First step of the member card flow. Return code 0 stores the account and chains
     * getMemberPoint. Any other code shows the server message and clears isShowingMemberCard so a
     * later shake can retry.
     */
    public void getMemberAccount() {
        // Created with null instead of this activity, unlike the other callbacks here.
        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(null) {
            @Override
            public void onResponse(MemberResponse memberResponse) {
                if (memberResponse != null) {
                    if (memberResponse.getReturnCode() == 0) {
                        memberAccount = memberResponse.getData();
                        getMemberPoint();
                    } else {
                        DialogUtil.showErrorDialog(MainActivity.this, memberResponse.getMessage());
                        isShowingMemberCard = false;
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "getMemberAccount onResponse: " + GsonHelper.toJson(memberResponse));
                }
            }

            @Override
            public void onResponse(Call<MemberResponse> call, Response<MemberResponse> response) {
                // An expired token (401) logs the member out without onResponse(T); the next
                // shake after logging in again must still load the card.
                if (response.code() == 401) isShowingMemberCard = false;
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
                isShowingMemberCard = false;
            }
        };

        // The request is built from the API language chosen by AppUtil.
        RequestObject request = new RequestObject(AppUtil.getApiLanguage());

        RetrofitSingleton.getService(callback)
                .getMemberAccount(request)
                .enqueue(callback);
    }

    /**
     * Last member card dialog built by getMemberPoint; each successful point response replaces it.
     */
    MemberCardDialogFragment df;

    /**
     * Second step: return code 0 fills a new MemberCardDialogFragment from the points and the
     * stored account and shows it. A non-zero code shows the server message and clears the flag.
     */
    private void getMemberPoint() {
        DefaultRetrofitCallback<MemberPointResponse> callback = new DefaultRetrofitCallback<MemberPointResponse>(MainActivity.this) {
            @Override
            public void onResponse(MemberPointResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", "getMemberPoint onResponse: " + GsonHelper.toJson(response));
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        MemberPoint memberPoint = response.getData();

                        df = new MemberCardDialogFragment();
                        df.setXHBCard(memberPoint.isXHBCard());
                        df.setXHCard(memberPoint.isXHCard());
                        df.setXBCard(memberPoint.isXBCard());
                        df.setNameStr(memberAccount.getName());
                        df.setAddMoneyStr(String.format(getResources().getString(R.string.member_card_dialog_fragment_hk_dollar), memberPoint.getAddMoney()));
                        df.setAddPointStr(String.valueOf(memberPoint.getAddPoint()));
                        // Card end date converted from the server format to dd.MM.yyyy.
                        df.setCardEndDateStr(TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, new SimpleDateFormat("dd.MM.yyyy"), memberPoint.getCardEndDate()));
                        // Barcode bitmap of the card number, 500 by 100.
                        df.setBitmap(Barcode.generate(memberPoint.getCardNo(), 500, 100));
                        df.setCardAreaStr(memberPoint.getCardArea());
                        df.setMemberCodeStr(memberPoint.getCardNo());

                        // The shown remainder is the threshold minus the whole part of the added
                        // money. An XH card with 3500.75 gives 12000 - 3500 = 8500; another card
                        // with 200.9 gives 1500 - 200 = 1300. There is no clamping, so 1800 on the
                        // latter gives -300.
                        int progress = memberPoint.isXHCard() ? 12000 : 1500;
                        df.setXaProgressStr(String.valueOf(progress - Double.valueOf(memberPoint.getAddMoney()).intValue()));

                        // show can throw, for instance IllegalStateException once the activity
                        // state is saved; the error is only printed, and the flag is still set
                        // below.
                        try {
                            df.show(getSupportFragmentManager(), "MemberCardDialogFragment");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Keeps shakes ignored while the card is up; nothing in this class clears
                        // it after the dialog closes.
                        isShowingMemberCard = true;
                    } else {
                        DialogUtil.showErrorDialog(MainActivity.this, response.getMessage());
                        isShowingMemberCard = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberPointResponse> call, Throwable t) {
                super.onFailure(call, t);
                isShowingMemberCard = false;
            }
        };
        RequestObject request = new RequestObject(AppUtil.getApiLanguage());

        RetrofitSingleton.getService(callback)
                .getMemberPoint(request)
                .enqueue(callback);
    }

    /**
     * Asks the server for the latest version and may offer an update. Versions are compared by
     * removing dots and parsing as integers: a local "1.2.3" becomes 123 and a server "1.3.0"
     * becomes 130. Since 123 < 130, the dialog shows if the server also flags an update.
     */
    private void checkUpdateVersion() {
        DefaultRetrofitCallback<UpdateAppResponse> callback = new DefaultRetrofitCallback<UpdateAppResponse>(MainActivity.this) {
            @Override
            public void onResponse(UpdateAppResponse response) {
                // A null response, a non-zero code or missing data leaves the app without any
                // prompt.
                if (response != null) {
                    UpdateAppData data = response.getData();
                    if (response.getReturnCode() == 0) {
                        if (data != null) {
                            String appVersion = AppUtil.getVersion(MainActivity.this);
                            int localVersion = Integer.parseInt(appVersion.replace(".", ""));
                            int apiVersion = Integer.parseInt(data.getVersion().replace(".", ""));

                            if (data.isUpdate() && localVersion < apiVersion) {
                                showUpdateVersionDialog(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateAppResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        UpdateAppRequest request = new UpdateAppRequest(AppUtil.getApiLanguage());
        RetrofitSingleton.getService(callback)
                .checkUpdateVersionApp(request)
                .enqueue(callback);
    }

    /**
     * 顯示是否更新版本誡指窗
     */
    private void showUpdateVersionDialog(final UpdateAppData updateAppData) {
        // The update button opens the download link. A forced update leaves the dialog open after
        // the link opens.
        MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                AppUtil.openUpdateVersionDownload(MainActivity.this, updateAppData.getUrl());
                if (!updateAppData.isForce()) dialog.dismiss();
            }
        };

        // The second button only dismisses the dialog.
        MaterialDialog.SingleButtonCallback finish = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        };

        // The message is the force or soft text formatted with the server's version; the force
        // flag is also passed to DialogUtil.
        DialogUtil.showUpdateVersionDialog(this, getString(R.string.member_update_version_title),
                String.format(getString(updateAppData.isForce() ? R.string.member_update_version_force_text : R.string.member_update_version_soft_text), updateAppData.getVersion()),
                updateAppData.isForce(), callback, finish);
    }
}
