package com.velrarex.lib.util;

import android.graphics.Bitmap;

public class BitmapScaler {

    /**
     * Scales to the given width and keeps the aspect ratio, e.g. 4000x3000 to 800 gives 800x600.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width) {
        float factor = width / (float) b.getWidth();
        int height = Math.max(1, Math.round(b.getHeight() * factor));
        return Bitmap.createScaledBitmap(b, width, height, true);
    }
}
