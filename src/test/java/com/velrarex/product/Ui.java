package com.velrarex.product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.velrarex.App;
import com.velrarex.common.view.CustomLoadingProgressDialog;
import com.velrarex.hk.R;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A user's steps on the shown screens, for the product-area tests. */
final class Ui {
    private static int users;

    private Ui() {
    }

    /** A later start with Home open; the user allows storage (content download) and the camera when asked. */
    static Activity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return App.launchMain();
    }

    static String newUser() {
        return "prod" + (++users) + "x" + Long.toString(System.nanoTime() % 1000000, 36);
    }

    static _MainFragment top(Activity main) {
        return ((MainActivity) main).getTopFragment();
    }

    /** Home's search bar, then a keyword searched. */
    static void search(Activity main, String keyword) {
        App.click(main, R.id.rl_search);
        type(main, keyword);
    }

    /** The keyword typed into the search field, and the search's pause and answer waited out. */
    static void type(Activity main, String keyword) {
        App.type(main, R.id.et_keyword, keyword);
        App.run(1100);
        for (int t = 0; t < 5000 && !answered(main); t += 100) App.run(100);
        App.run(300);
    }

    private static boolean answered(Activity main) {
        try {
            return ((RecyclerView) App.find(main, R.id.recyclerView)).getAdapter() != null;
        } catch (AssertionError noList) {   // the not-found view in its place
            return App.texts(main).contains("No matching books found.");
        }
    }

    /** The last shown TextView with exactly this text. */
    static View view(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text (the row, chip or tab that holds it) on the activity's screen. */
    static void tap(Activity activity, String text) {
        View v = view(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + App.texts(activity), v != null);
        click(v);
    }

    static void click(Activity activity, int id) {
        click(App.find(activity, id));
    }

    /** Clicks the view, or the row or chip around it that takes the click, and lets the screen settle. */
    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        App.run(300);
        for (int t = 0; t < 6000 && loading(); t += 100) App.run(100);
        App.run(400);
    }

    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomLoadingProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** The texts of the dialog on top, or an empty list when none is showing. */
    static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The result list's sort bar, then the sort row with this label. */
    static void sort(Activity main, String label) {
        click(main, R.id.rl_sorting);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sorting);
        click(view(rows, label));
        App.run(500);
    }

    /** Scrolls the list that shows this text to its end, and waits for the next page. */
    static RecyclerView scrollToEnd(Activity main, String shownItem) {
        View v = view(main.getWindow().getDecorView(), shownItem);
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        v.scrollBy(0, 100000);
        App.run(3000);
        return (RecyclerView) v;
    }

    /** A finger drag across the view by dx, or a tap when dx is 0. */
    static void swipe(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
        App.run(1500);
    }

    /** An EAN-13 barcode of the code as a PNG file (NATIVE graphics), for the scanner stand-in. */
    static String barcode(String ean) throws Exception {
        BitMatrix m = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 400, 200);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        File f = File.createTempFile("isbn", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
