// Stand-in for the unserved zxing ScannerView library: only what this app calls, written from its
// callers. The camera is replaced by one still image: the file named by the JVM system property
// "scanner.image" (PNG/JPEG), read with BitmapFactory and decoded with zxing core.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scanner preview. While resumed it takes a frame (the image file), shows it, and decodes it;
 * a code found is reported once to the OnScannerCompletionListener on the main thread, after
 * which scanning waits for restartPreviewAfterDelay. Without full-screen scanning only the
 * centre frame of the image is decoded; the frame is outlined unless hidden.
 */
public class ScannerView extends FrameLayout {
    private static final String IMAGE_PROPERTY = "scanner.image";
    private static final String TAG = "ScannerView";

    private final ImageView preview;
    private final Paint framePaint = new Paint();
    private OnScannerCompletionListener listener;
    private boolean fullScreen;
    private boolean hideLaserFrame;
    private boolean resumed;

    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            if (resumed) scan();
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFF00FF00);
    }

    public ScannerView isScanFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ScannerView isHideLaserFrame(boolean hide) {
        this.hideLaserFrame = hide;
        invalidate();
        return this;
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** Starts the preview: the next frame is scanned on the main thread. */
    public void onResume() {
        resumed = true;
        removeCallbacks(scanFrame);
        post(scanFrame);
    }

    /** Stops the preview; no frame is scanned until onResume. */
    public void onPause() {
        resumed = false;
        removeCallbacks(scanFrame);
    }

    /** Scans again after a result, once delayMs have passed. */
    public void restartPreviewAfterDelay(long delayMs) {
        removeCallbacks(scanFrame);
        postDelayed(scanFrame, delayMs);
    }

    private void scan() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            Log.w(TAG, "no camera: set -D" + IMAGE_PROPERTY + "=<png/jpeg file> to scan an image");
            return;
        }
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame == null) {
            Log.w(TAG, "cannot read image " + path);
            return;
        }
        preview.setImageBitmap(frame);
        if (listener == null) return;
        Result result = decode(frame, fullScreen ? null : centreFrame(frame.getWidth(), frame.getHeight()));
        if (result == null) {
            Log.i(TAG, "no code found in " + path);
            return;
        }
        listener.OnScannerCompletion(result, ResultParser.parseResult(result), frame);
    }

    /** The centre square frame, 60% of the shorter side. */
    private static Rect centreFrame(int width, int height) {
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    private static Result decode(Bitmap frame, Rect area) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                area == null ? source : source.crop(area.left, area.top, area.width(), area.height())));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hideLaserFrame || fullScreen) return;
        Rect frame = centreFrame(getWidth(), getHeight());
        canvas.drawRect(frame, framePaint);
        float y = frame.exactCenterY();
        canvas.drawLine(frame.left, y, frame.right, y, framePaint);
    }
}
