/*
 * Static helpers shared across the app: tracking how many times each coupon code has failed,
 * clearing the stored login and re-registering push notifications, input validation, language and
 * locale handling, and per-device read-message tracking. The coupon list and the API language are
 * mutable static state shared by every caller. removeToken chains two network calls: an init
 * request whose successful response supplies the receive-push flag that sendRegistrationToServer
 * then sends. Other helpers format balances, read the version and signing hashes, and open an
 * update link in the store app or a browser.
 */
package com.velrarex.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.home.GetInitRequest;
import com.velrarex.common.model.api_object.home.GetInitResponse;
import com.velrarex.common.model.api_object.notification.RegNotificationRequest;
import com.velrarex.common.model.api_object.notification.RegNotificationResponse;
import com.velrarex.common.model.non_api_object.CouponErrorTime;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.L;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.main.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public class AppUtil {
    /**
     * Failure counts per coupon code, filled by addCouponValue, read by getCouponCount and emptied
     * by restartValue; it lives only in memory, so counts reset when the process ends.
     */
    public static ArrayList<CouponErrorTime> couponErrorTimeList = new ArrayList<>();
    public static boolean IS_CLICKED_HOME_PAGE_ORDER_CLOSE_BUTTON;

    public static int screenWidth;
    public static int screenHeight;

    public static boolean IS_LOG_GA = true;

    /**
     * Day/month/year pattern, e.g. 05/03/2024 for the fifth of March.
     */
    public static String DATE_FORMAT = "dd/MM/yyyy";
    public static String DOWNLOAD_APP_LINK = "https://store.example/hk/tc/Home/DownloadApp";
    public static String Share_LINK = "https://store.example/hk/tc/news/";

    public static String getApiLanguage() {
        return api_language;
    }

    public static void setApiLanguage(String api_language) {
        AppUtil.api_language = api_language;
    }

    /**
     * Language code placed in every request built here; it starts as zh_HK until setApiLanguage
     * changes it.
     */
    public static String api_language = "zh_HK";

    /**
     * @param coupon_code add coupon value
     */
    public static void addCouponValue(String coupon_code) {
        // A new entry always starts at count 1 and is added only if no existing entry matches the
        // code.
        CouponErrorTime errorTime;
        errorTime = new CouponErrorTime();
        errorTime.setCount(1);
        errorTime.setCouponNumber(coupon_code);

        int countAdded = 0;
        int count;
        // A null list is replaced before adding, so the first failure of any code records a count
        // of 1.
        if (couponErrorTimeList == null || couponErrorTimeList.size() == 0) {
            couponErrorTimeList = new ArrayList<>();
            couponErrorTimeList.add(errorTime);
        } else {
            for (int i = 0; i < couponErrorTimeList.size(); i++) {
                // Codes are matched exactly, case included; on a match the count goes up by one,
                // e.g. a second failure of "A1" turns 1 into 2, and the loop stops at the first
                // match.
                if (couponErrorTimeList.get(i).getCouponNumber().equals(coupon_code)) {
                    count = couponErrorTimeList.get(i).getCount() + 1;
                    couponErrorTimeList.get(i).setCount(count);
                    countAdded = 1;
                    break;
                } else {
                    countAdded = 0;
                }
            }

            if (countAdded == 0) {
                couponErrorTimeList.add(errorTime);
            }
        }


    }

    public static void removeToken(final MainActivity mainActivity, boolean isNeedRegisterPush) {
        // Stored token, member account and points are always cleared, even when no push
        // re-registration follows.
        SharedPreferencesDataManager.removeToken();
        SharedPreferencesDataManager.removeMemberAccount();
        SharedPreferencesDataManager.removeMemberPoint();

        if (!isNeedRegisterPush) return;
        final String pushToken = SharedPreferencesDataManager.getRegistrationId();

        // Re-registration is skipped when the device has no stored push registration id.
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        DefaultRetrofitCallback<GetInitResponse> callback = new DefaultRetrofitCallback<GetInitResponse>(null) {
            @Override
            public void onResponse(GetInitResponse getInitResponse) {
                LogUtils.debug("DefaultRetrofitCallback", "getInit onResponse: " + GsonHelper.toJson(getInitResponse));
                // Only a non-null response with return code 0 carries a usable receive-push flag,
                // so any other result ends the chain silently.
                if (getInitResponse == null || getInitResponse.getReturnCode() != 0) {
                    //error
                    return;
                }
                boolean isReceivePush = getInitResponse.getData().isReceivePush();
                // With a null activity the request still runs, but the push registration step is
                // skipped.
                if (mainActivity != null) {
                    AppUtil.sendRegistrationToServer(mainActivity, pushToken, isReceivePush, null);
                }
            }


            @Override
            public void onFailure(Call<GetInitResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        GetInitRequest request = new GetInitRequest(getApiLanguage());

        // The last database download time is sent when one is stored, otherwise an empty string.
        if (SharedPreferencesDataManager.getLastDownloadDbTime() != null) {
            request.setRequest(SharedPreferencesDataManager.getLastDownloadDbTime(), getDeviceID(mainActivity));
        } else {
            request.setRequest("", getDeviceID(mainActivity));
        }

        RetrofitSingleton.getService(callback).getInit(request).enqueue(callback);
    }

    public static void sendRegistrationToServer(Context context,
                                                String token,
                                                boolean isReceivePush,
                                                DefaultRetrofitCallback<RegNotificationResponse> callback) {

        if (context == null) return;
        // Callers may pass null to get a default callback that only logs the server's reply.
        if (callback == null) {
            callback = new DefaultRetrofitCallback<RegNotificationResponse>(null) {
                @Override
                public void onResponse(RegNotificationResponse regNotificationResponse) {
                    if (regNotificationResponse != null) {
                        L.show("設置推播功能結果：" + GsonHelper.toJson(regNotificationResponse));
                    }
                }


                @Override
                public void onFailure(Call<RegNotificationResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }
            };
        }

        // 向伺服器註冊推播
        RegNotificationRequest request = new RegNotificationRequest(AppUtil.getApiLanguage());
        // The token is registered under type "gcm" together with this device's ID and the chosen
        // receive-push flag.
        request.setData(token, "gcm", getDeviceID(context), isReceivePush);

        L.show("設置推播功能請求：" + GsonHelper.toJson(request));

        RetrofitSingleton.getService(callback).regNotification(request).enqueue(callback);
    }

    /**
     * Resets per-session state: the close-button flag goes back to false and all coupon failure
     * counts are dropped.
     */
    public static void restartValue() {
        IS_CLICKED_HOME_PAGE_ORDER_CLOSE_BUTTON = false;
        couponErrorTimeList = new ArrayList<>();
    }

    /**
     * @param coupon_code get coupon value count
     */
    public static int getCouponCount(String coupon_code) {
        // A code with no recorded failures, or a null list, gives 0.
        int count = 0;
        if (couponErrorTimeList != null) {
            for (int i = 0; i < couponErrorTimeList.size(); i++) {
                if (couponErrorTimeList.get(i).getCouponNumber().equals(coupon_code)) {
                    count = couponErrorTimeList.get(i).getCount();
                    break;
                }
            }
        }

        return count;
    }

    public static boolean hasValue(String value) {
        // Whitespace-only text counts as no value, e.g. "  " gives false.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Puts a space after every character, the last one included, e.g. "abc" becomes "a b c ".
     */
    public static String addSpaceBetweenWords(String string) {
        String newString = "";
        char[] arrayChar = string.toCharArray();
        for (char c : arrayChar) {
            newString = newString.concat(c + " ");
        }

        return newString;
    }


    public static int getScreenWidth() {
        // The size is stored as text in preferences and parsed into an int here.
        return Integer.valueOf(SharedPreferencesDataManager.getScreenWidth());
    }

    public static int getScreenHeight() {
        return Integer.valueOf(SharedPreferencesDataManager.getScreenHeight());
    }

    public static boolean isValidName(final CharSequence name) {
        return !name.toString().isEmpty();
    }

    public static boolean isValidEmail(final CharSequence email) {
        // Uses the platform's e-mail address pattern and must match the whole input.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidUsername(final CharSequence username) {
        // Only ASCII letters, digits and spaces are allowed, with a length of 6 to 24, e.g. "abc
        // 12" passes and "abc12" is too short.
        boolean check = username.toString().matches("[a-zA-Z 0-9]+");
        return check && username.toString().length() >= 6 && username.toString().length() <= 24;
    }

    public static boolean isValidPhone(final CharSequence phone) {
        // Exactly eight ASCII digits, e.g. "12345678" passes and "1234567" fails.
        boolean check = phone.toString().matches("[0-9]+");
        return check && phone.toString().length() == 8;
    }

    /**
     * change app language
     *
     * @param localCode 地區代碼
     */
    public static void changeLanguage(Context context, String localCode) {
        Locale locale = new Locale(localCode);
        // Sets the JVM default locale and then this context's resources, so both
        // Locale.getDefault() and later resource lookups use the new language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String returnApiLanguageString(String en, String zh) {
        //如果手機語系有切換過,客戶App 送API 內容需要依據本機語系
        if (SharedPreferencesDataManager.getLanguage() != null) {
            // A saved language takes precedence over the device locale. "en" keeps en, "zh"
            // picks zh (the codes the language screen saves), and any other value gives "".
            switch (SharedPreferencesDataManager.getLanguage()) {
                case "en":
                    break;
                case "zh":
                    en = zh;
                    break;
                default:
                    en = "";
            }
        } else {
            // With no saved language, the device locale decides using the same rule: en keeps en,
            // zh picks zh, anything else gives "".
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                    break;
                case "zh":
                    en = zh;
                    break;
                default:
                    en = "";
            }
        }

        return en.length() != 0 ? en : "";
    }

    public static String getDeviceID(Context context) {
        // A null context falls back to the application context; the value returned is the platform
        // ANDROID_ID.
        if (context == null)
            return Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        else
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

    }

    public static void generateKeyHash() {
        // Print out the key hash
        PackageInfo info = null;
        try {
            info = MyApplication.getInstance().getPackageManager().getPackageInfo(
                    MyApplication.getInstance().getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For each signing certificate, logs a Base64 SHA digest of its bytes together with the
        // package name.
        for (Signature signature : info.signatures) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("SHA");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            md.update(signature.toByteArray());
            LogUtils.debug("AppUtil", "KeyHash:" + MyApplication.getInstance().getPackageName() + ": " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
        }

    }

    /**
     * @param amount  balance value
     * @return ex:100->$100.0
     */
    public static String formatBalance(double amount) {
        // Rounds to one decimal place, e.g. 12.34 gives "$12.3".
        return  String.format("$%.1f", amount);
    }


    public static void setReadMsgIdToDevice(Context context, String msgId) {
        ArrayList<String> readMsgList = SharedPreferencesDataManager.getReadMsgList(context);
        // An ID is added only when it is not already in the list, so repeated calls store it once;
        // the list is written back to preferences every time.
        if (readMsgList.size() == 0) {
            readMsgList.add(msgId);
        } else if (!readMsgList.contains(msgId)) {
            readMsgList.add(msgId);
        }
        SharedPreferencesDataManager.setReadMsgList(context, readMsgList);
    }

    public static boolean isMsgIdReaded(Context context, String msgId) {
        //已讀
        ArrayList<String> readMsgList = SharedPreferencesDataManager.getReadMsgList(context);
        return readMsgList.contains(msgId) ? true : false;
    }


    public static String getVersion(Context context) {
        // Falls back to "1.0.0" when the package info cannot be found.
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            version = packageInfo.versionName.replace("", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    public static void openUpdateVersionDownload(Context context, String urlLink) {
        if (context == null || TextUtils.isEmpty(urlLink)) {
            return;
        }
        // Market links go straight to the store app's URL handler when Play Services is available
        // and the store app can be launched; otherwise they are opened through a generic view
        // intent.
        if (urlLink.startsWith("market://")) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (checkPlayServices(context) && launchIntent != null) {
                launchIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));

                launchIntent.setData(Uri.parse(urlLink));

                context.startActivity(launchIntent);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink)));
            }
        } else if (urlLink.startsWith("http")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink)));
        }
    }

    public static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Returns true only for ConnectionResult.SUCCESS; any other status, such as missing or
        // outdated services, gives false.
        return googleAPI.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

}
