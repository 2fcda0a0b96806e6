// Stand-in for the unserved SmartRefreshLayout 1.0.x library: only what this app calls, written from its callers.
package com.scwang.smartrefresh.layout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** Three dots in a row that pulse one after another while more is loading. */
public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ValueAnimator animator;
    private float phase;

    public BallPulseFooter(Context context) {
        super(context);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF888888);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
    }

    @Override
    public void onStartAnimating() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phase = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onFinish() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        onFinish();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float gap = radius * 3;
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (animator != null) {
                // The dot whose turn it is swells; the others rest smaller.
                float d = Math.abs(phase - i - 0.5f);
                scale = 0.6f + 0.4f * Math.max(0f, 1f - 2f * d);
            }
            canvas.drawCircle(cx + (i - 1) * gap, cy, radius * scale, paint);
        }
    }
}
