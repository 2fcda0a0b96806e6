package com.velrarex.personal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.App;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user sees and touches: the activity's window and the dialogs over it. */
public final class Ui {
    private Ui() {
    }

    /** The activity's window, then each shown dialog's, topmost last. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * Lets the app run for about ms as on a screen: the main looper runs, the stand-in's answers
     * arrive, and each window is drawn every 50 ms (drawing moves scrolls and pager swipes on).
     */
    public static void run(Activity activity, long ms) {
        for (long t = 0; t < ms; t += 50) {
            App.run(50);
            for (View root : windows(activity)) {
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /** Every shown text, over all windows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : windows(activity)) collect(root, texts, null, null);
        return texts;
    }

    /** Every shown text in the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, null, null);
        return texts;
    }

    /**
     * A later start of the app (the storage grant given earlier, so Home loads its content) and a
     * log-in as a new member made on the stand-in; the main activity.
     */
    public static Activity start(String user) {
        Activity main = launch();
        App.login(main, user, "pw" + user);
        return main;
    }

    /** A later start of the app, the storage grant given earlier; the main activity. */
    public static Activity launch() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return App.launchMain();
    }

    /** The shown text view reading text (else containing it), in the topmost window with one, on screen first. */
    public static TextView view(Activity activity, String text) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<TextView> found = new ArrayList<>();
            collect(roots.get(i), null, text, found);
            found.sort((a, b) -> Boolean.compare(!text.contentEquals(a.getText()), !text.contentEquals(b.getText())));
            for (TextView v : found) if (v.getGlobalVisibleRect(new Rect())) return v;
            if (!found.isEmpty()) return found.get(0);
        }
        throw new AssertionError("no shown text \"" + text + "\" in " + texts(activity));
    }

    /** The shown view with that id in the topmost window that has one. */
    public static View find(Activity activity, int id) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return App.find(activity, id);
    }

    /** A finger tap on the shown view with that id. */
    public static void tap(Activity activity, int id) {
        tap(activity, find(activity, id));
    }

    private static void collect(View view, List<String> texts, String wanted, List<TextView> found) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String t = ((TextView) view).getText().toString();
            if (texts != null) texts.add(t);
            if (wanted != null && t.contains(wanted) && !(view instanceof android.widget.EditText)) found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, wanted, found);
            }
        }
    }

    /** The list row (of a RecyclerView or a ListView) showing the text. */
    public static View row(Activity activity, String text) {
        View v = view(activity, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView || v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger tap on the shown text, then the app's answer. */
    public static void tap(Activity activity, String text) {
        tap(activity, view(activity, text));
    }

    /** A finger tap on the middle of the view, then the app's answer. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(activity, view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 1);
        run(activity, 1500);
    }

    /** A finger drag over the view from one point to another (fractions of its size), then the app's answer. */
    public static void drag(Activity activity, View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(activity, view.getRootView(), at[0] + view.getWidth() * fromX, at[1] + view.getHeight() * fromY,
                at[0] + view.getWidth() * toX, at[1] + view.getHeight() * toY, 10);
        run(activity, 500);
    }

    private static void touch(Activity activity, View root, float x0, float y0, float x1, float y1, int moves) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i < moves; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + moves * 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Home's keyword search for a user name, then a tap on that user: their personal page. */
    public static void openUser(Activity main, String userName) {
        App.menu(main, 0);
        tap(main, com.velrarex.hk.R.id.rl_search);
        App.type(main, com.velrarex.hk.R.id.et_keyword, userName);
        run(main, 2500);
        tap(main, "Users");
        tap(main, userName);
    }

    /** The shown page of the ViewPager with that id. */
    public static ViewGroup page(Activity activity, int pagerId) {
        ViewGroup pager = (ViewGroup) App.find(activity, pagerId);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return (ViewGroup) child;
        }
        throw new AssertionError("no shown page");
    }
}
