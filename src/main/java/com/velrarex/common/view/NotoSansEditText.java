/*
 * Each constructor runs init once the EditText is built, which makes NotoSansTextView load its
 * shared typefaces and then applies the regular one. Later calls such as setTypeface can still
 * change it.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's regular font (the typefaces NotoSansTextView loads).
 */
public class NotoSansEditText extends EditText {

    public NotoSansEditText(Context context) {
        super(context);
        init();
    }

    public NotoSansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotoSansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        NotoSansTextView.loadTypefaces(getContext());
        // If the regular font could not be read, the EditText's own typeface stays.
        if (NotoSansTextView.regularTypeface != null) {
            setTypeface(NotoSansTextView.regularTypeface, Typeface.NORMAL);
        }
    }

    /**
     * True when nothing has been typed.
     */
    public boolean isEmpty() {
        // Only zero length counts, so a single space makes this false.
        return getText() == null || getText().length() == 0;
    }
}
