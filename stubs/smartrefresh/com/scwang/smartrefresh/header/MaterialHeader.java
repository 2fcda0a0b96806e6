// Stand-in for the unserved SmartRefreshLayout 1.0.x library: only what this app calls, written from its callers.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A round spinner that fades and grows in as the content is pulled down and spins while
 * refreshing; optionally a curved wave under it that follows the pull.
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar spinner;
    private boolean showBezierWave = true;
    private float pullPercent;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public MaterialHeader(Context context) {
        super(context);
        setWillNotDraw(false);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setAlpha(0f);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        wavePaint.setColor(0x22000000);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        pullPercent = percent;
        float p = Math.min(1f, percent);
        spinner.setAlpha(p);
        spinner.setScaleX(p);
        spinner.setScaleY(p);
        invalidate();
    }

    @Override
    public void onStartAnimating() {
        spinner.setAlpha(1f);
        spinner.setScaleX(1f);
        spinner.setScaleY(1f);
    }

    /**
     * This stub only hides the spinner and leaves its scale from the last pull. The library's
     * onFinish also takes the layout and a success flag, and returns how long to wait before the
     * header closes.
     */
    @Override
    public void onFinish() {
        spinner.setAlpha(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showBezierWave || pullPercent <= 0f) return;
        float w = getWidth();
        float h = getHeight();
        float depth = Math.min(1f, pullPercent) * h;
        wavePath.reset();
        wavePath.moveTo(0, 0);
        wavePath.lineTo(w, 0);
        wavePath.lineTo(w, h - depth);
        wavePath.quadTo(w / 2f, h + depth, 0, h - depth);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
