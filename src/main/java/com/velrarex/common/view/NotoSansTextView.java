package com.velrarex.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's font, in three weights. The typefaces are read from assets/fonts once, by
 * the first instance, and shared; regularTypeface stays null until then, and a null typeface
 * falls back to the system default.
 */
public class NotoSansTextView extends TextView {

    public static final String FONT_REGULAR = "fonts/NotoSans-Regular.ttf";
    public static final String FONT_MEDIUM = "fonts/NotoSans-Medium.ttf";
    public static final String FONT_BOLD = "fonts/NotoSans-Bold.ttf";

    public static Typeface regularTypeface;
    public static Typeface mediumTypeface;
    public static Typeface boldTypeface;

    public NotoSansTextView(Context context) {
        super(context);
        init(null);
    }

    public NotoSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NotoSansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        loadTypefaces(getContext());
        // android:textStyle="bold" in the layout picks the bold weight; anything else is regular.
        Typeface current = getTypeface();
        if (current != null && current.isBold()) {
            setTypeBold();
        } else {
            setTypeRegular();
        }
    }

    /**
     * Loads the three weights from the assets. A font that cannot be read stays null, so that
     * weight shows in the system font.
     */
    public static void loadTypefaces(Context context) {
        if (context == null) return;
        if (regularTypeface == null) regularTypeface = createFromAsset(context, FONT_REGULAR);
        if (mediumTypeface == null) mediumTypeface = createFromAsset(context, FONT_MEDIUM);
        if (boldTypeface == null) boldTypeface = createFromAsset(context, FONT_BOLD);
    }

    private static Typeface createFromAsset(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getApplicationContext() != null
                    ? context.getApplicationContext().getAssets() : context.getAssets(), path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTypeRegular() {
        setTypeface(regularTypeface != null ? regularTypeface : Typeface.DEFAULT, Typeface.NORMAL);
    }

    public void setTypeMedium() {
        setTypeface(mediumTypeface != null ? mediumTypeface : Typeface.DEFAULT_BOLD, Typeface.NORMAL);
    }

    public void setTypeBold() {
        setTypeface(boldTypeface != null ? boldTypeface : Typeface.DEFAULT_BOLD, Typeface.NORMAL);
    }
}
