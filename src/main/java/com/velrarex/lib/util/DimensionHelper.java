package com.velrarex.lib.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionHelper {

    /**
     * Converts dp to whole pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
