package com.velrarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.hk.R;
import com.velrarex.lib.util.ASECrypt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * Runs the app as its users start it, under Robolectric: the API stand-in (stubs/api-server) on a
 * free local port with velrarex.host pointing at it, then LandingActivity and the activities it starts.
 */
public final class App {
    public static ApiServer server;

    private App() {
    }

    public static ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Each Robolectric sandbox (e.g. a NATIVE graphics test's) has its own App and stand-in,
        // while the setting is the JVM's: it names this sandbox's stand-in.
        System.setProperty("velrarex.host", server.baseUrl());
        return server;
    }

    /** Launches LandingActivity and follows what it starts until the screen settles. */
    public static Activity launch() {
        server();
        // An installed app is signed; MainActivity logs its key hash.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("0102030405")};
        // Android creates the manifest's content providers (the Facebook SDK's init among them) as
        // the process starts; Robolectric leaves that to the test.
        try {
            for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    info.packageName, PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        run(1500);
        return next(activity);
    }

    /** The activity that {@code from} started, created and shown; {@code from} when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return from;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            run(1000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app as on a later start (tutorial read): MainActivity with Home open. */
    public static Activity launchMain() {
        SharedPreferencesDataManager.setIsReadTutorialDone(true);
        return launch();
    }

    /** Taps the bottom menu's item at position (0 Home, 1 Category, 2 Redeem, 3 Me, 4 Member). */
    public static void menu(Activity main, int position) {
        tapMenu(main, position);
        run(1000);
    }

    /** Taps the bottom menu's item at position, letting no answer come yet. */
    public static void tapMenu(Activity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_type);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Logs in through the Member section's log-in screen, as a user with an account made on the
     * stand-in whose password is stored as the app sends it.
     */
    public static void login(Activity main, String userName, String password) {
        server().createAccount(userName, ASECrypt.encrypt(password));
        menu(main, 4);
        type(main, R.id.et_login_name, userName);
        type(main, R.id.et_login_pw, password);
        click(main, R.id.tv_login);
        run(3000);
    }

    /** Types text into the shown EditText with that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    /** Clicks the shown view with that id. */
    public static void click(Activity activity, int id) {
        find(activity, id).performClick();
        run(1000);
    }

    /** Taps the last shown text equal to text (a row's or a tab's), where its nearest clickable ancestor listens. */
    public static void clickText(Activity activity, String text) {
        tapText(activity, text);
        run(1000);
    }

    /** Taps the last shown text equal to text as clickText does, letting no answer come yet. */
    public static void tapText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        withText(activity.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) throw new AssertionError("no shown text " + text);
        View view = found.get(found.size() - 1);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static void withText(View view, String text, List<View> found) {
        if (!view.isShown()) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withText(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Lets the main looper run until the condition holds (the stand-in answers on its own threads), at most 10 s; whether it held. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(100);
        }
        return true;
    }

    /** The texts of the dialogs still shown (alerts, the member card), oldest first. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the positive button of the dialog on top (a MaterialDialog) and lets its answer come. */
    public static void ok() {
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        run(1500);
    }

    /** The shown view with that id (the top screen's, where fragments are stacked). */
    public static View find(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), id, found);
        if (found.isEmpty()) throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
        return found.get(found.size() - 1);
    }

    private static void findAll(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Lets the main looper run for about ms: the clock moves on and the stand-in's answers arrive. */
    public static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 50) {
            looper.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        looper.idle();
    }

    /** The text of every TextView that is shown on the activity's screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
