/*
 * Renders a string as a Code 128 barcode bitmap with ZXing. It first picks an encode width, then
 * encodes with UTF-8 and no margin. Each matrix bit is copied into a black or white RGB_565 pixel,
 * and any exception is printed and yields null.
 */
package com.velrarex.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;
import java.util.Map;

public class Barcode {

    public static Bitmap generate(String content, int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            int barCodeNoPaddingWidth = getBarCodeNoPaddingWidth(content, width);
            Map hints = new EnumMap(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix result = writer.encode(content, BarcodeFormat.CODE_128,
                    barCodeNoPaddingWidth, height, hints);
            int w = result.getWidth();
            int h = result.getHeight();
            Bitmap barcode = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    barcode.setPixel(x, y, result.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return barcode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Scales the raw Code 128 module count by a whole factor so bars stay crisp, then adds 20 px.
    private static int getBarCodeNoPaddingWidth(String content, int width) {
        boolean[] encode = new Code128Writer().encode(content);
        int barCodeWidth = encode.length;

        // Math.max keeps the ratio at least 1, so a request narrower than the symbol still gets
        // one pixel per module. For example, 90 modules at width 50 give 90 + 20 = 110, which is
        // wider than asked.
        double ratio = Math.max(width, barCodeWidth) / (double) barCodeWidth;
        barCodeWidth *= (int) Math.ceil(ratio);

        // Rounding up may overshoot. For example, 90 modules at width 300 give a ratio of 3.33,
        // and ceil 4 gives 360, which is over 300. The code then falls back to floor 3 = 270,
        // which becomes 290 after padding.
        if (barCodeWidth > width) {
            barCodeWidth = encode.length;
            barCodeWidth *= (int) Math.floor(ratio);
        }

        barCodeWidth += 20;

        return barCodeWidth;
    }

}
