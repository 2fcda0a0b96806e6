package com.velrarex.member;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velrarex.App;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Small steps the member tests share: typing into the app's labelled fields, dialogs, dates. */
final class M {
    private static int seq;

    private M() {
    }

    /** A fresh user name (6-24 letters and digits) for this run. */
    static String name(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36) + (++seq);
    }

    /** A fresh 8-digit Hong Kong mobile number. */
    static String phone() {
        return String.valueOf(60000000 + (int) (System.nanoTime() / 1000 % 30000000) + (++seq));
    }

    /** A later start of the app, Home open, by a user who let it store its content file. */
    static MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) App.launchMain();
        AccessToken.setCurrentAccessToken(null); // a fresh install holds no Facebook session (the SDK keeps it in a static)
        return main;
    }

    /** A logged-in user on the Member page. */
    static MainActivity loggedIn(String user) {
        MainActivity main = main();
        App.login(main, user, "pass1234");
        return main;
    }

    /** Logs an existing account in through the Member section's log-in screen. */
    static void logIn(Activity main, String user, String password) {
        App.menu(main, 4);
        type(main, R.id.et_login_name, user);
        type(main, R.id.et_login_pw, password);
        App.click(main, R.id.tv_login);
        App.run(2000);
    }

    /** Types into the shown field with that id: an EditText or a labelled field holding one. */
    static void type(Activity a, int id, String text) {
        View v = App.find(a, id);
        if (!(v instanceof EditText)) v = v.findViewById(R.id.et_input);
        ((EditText) v).setText(text);
    }

    static Object top(Activity a) {
        return ((MainActivity) a).getTopFragment();
    }

    static String screen(Activity a) {
        return String.join("|", App.texts(a));
    }

    /** The texts of the dialogs showing, "" when none is. */
    static String dialog() {
        return String.join("|", App.dialogTexts());
    }

    /** Taps the drop-down field (a CustomSpinner with that id) and picks the item at position in its list. */
    static void pick(Activity a, int id, int position) {
        View field = App.find(a, id);
        field.findViewById(R.id.textview).performClick();
        ((Spinner) field.findViewById(R.id.spinner)).setSelection(position);
        App.run(300);
    }

    /** Taps the date field (a view with that id) and picks the date in the date dialog it opens (month 1-12). */
    static void date(Activity a, int id, int year, int month, int day) {
        App.click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.getDatePicker().updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.run(300);
    }

    /**
     * Facebook's sign-in can't run here. The tap on the Facebook button made the SDK start its
     * FacebookActivity; this answers it with the result that activity hands back after a successful
     * sign-in (an AccessToken for fbUserId), so the SDK's own code builds the LoginResult and calls
     * the app's callback from there on. Does nothing when the tap started no sign-in (a token was kept).
     */
    static void facebookSignIn(Activity main, String fbUserId) throws Exception {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
            if (started == null) return;
        } while (!String.valueOf(started.intent.getComponent()).contains("com.facebook.FacebookActivity"));
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-" + fbUserId, FacebookSdk.getApplicationId(), fbUserId,
                Arrays.asList("email", "public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
        App.run(2000);
    }
}
