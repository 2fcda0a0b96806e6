/*
 * Caps the text of a field at MAX_EN UTF-16 chars, trimming typed or pasted input to what still
 * fits.
 */
package com.velrarex.common.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextLengthFilter implements InputFilter {

    int MAX_EN;
    String regEx = "[\\u4e00-\\u9fa5]";

    public EditTextLengthFilter(int mAX_EN) {
        super();
        MAX_EN = mAX_EN;

    }

    @Override
    public CharSequence filter(CharSequence p_Source, int p_Start, int p_End, Spanned p_Dest, int p_Dstart, int p_Dend) {

        // Room left after removing the replaced range, e.g. MAX_EN 10, 8 chars present, nothing
        // replaced, 5 typed: keep is 2 and only the first 2 are inserted.
        int keep = MAX_EN - (p_Dest.length() - (p_Dend - p_Dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= p_End - p_Start) {
            return null; // keep original
        } else {
            keep += p_Start;
            // Backs off one char so a surrogate pair is never split; if that leaves nothing, the
            // input is dropped.
            if (Character.isHighSurrogate(p_Source.charAt(keep - 1))) {
                --keep;
                if (keep == p_Start) {
                    return "";
                }
            }
            return p_Source.subSequence(p_Start, keep);
        }
    }

    /**
     * 得到中文的數目
     */
    private int getChineseCount(String s) {
        Pattern pattern = Pattern.compile(this.regEx);
        Matcher matcher = pattern.matcher(s);
        int number = 0;
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                number++;
            }
        }
        return number;
    }

}
