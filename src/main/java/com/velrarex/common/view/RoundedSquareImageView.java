/*
 * Square image view that clips its drawing to a rectangle whose corners can each be rounded with
 * one shared radius. The setters only store the radius and flags; onDraw rebuilds the clip path
 * from them on every draw and then lets SquareImageView draw inside it, so changes show on the
 * next draw, since no setter requests one. The radius starts at 0, so no corner appears rounded
 * until setRadiusDP is called, even though all four flags default to true.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velrarex.lib.util.DimensionHelper;
import com.velrarex.lib.view.SquareImageView;

public class RoundedSquareImageView extends SquareImageView {
    private float radius=0;
    private boolean isLTRounded = true;
    private boolean isRTRounded = true;
    private boolean isRBRounded = true;
    private boolean isLBRounded = true;
    /**
     * Reused across draws and reset each time, whereas rect is replaced on every draw.
     */
    private Path path;
    private RectF rect;

    public RoundedSquareImageView(Context context) {
        super(context);
        init();
    }

    public RoundedSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
    }

    public void setRadiusDP(float radius){
        // Stored in pixels, converted through DimensionHelper with this view's context.
        this.radius = DimensionHelper.dpToPx(getContext(), radius);
    }

    public void setLTRounded(boolean isLTRounded){
        this.isLTRounded = isLTRounded;
    }

    public void setRTRounded(boolean isRTRounded){
        this.isRTRounded = isRTRounded;
    }

    public void setRBRounded(boolean isRBRounded){
        this.isRBRounded = isRBRounded;
    }

    public void setLBRounded(boolean isLBRounded){
        this.isLBRounded = isLBRounded;
    }

    public void setRounded(boolean isLTRounded, boolean isRTRounded, boolean isRBRounded, boolean isLBRounded){
        this.isLTRounded = isLTRounded;
        this.isRTRounded = isRTRounded;
        this.isRBRounded = isRBRounded;
        this.isLBRounded = isLBRounded;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are read at draw time so the clip follows the view's current size.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        // addRoundRect reads eight values as x/y radius pairs clockwise from top-left: [0,1]
        // top-left, [2,3] top-right, [4,5] bottom-right, [6,7] bottom-left. A rounded corner gets
        // equal x and y; a corner whose flag is off keeps 0 and stays square.
        float[] radiiF = new float[8];
        for(int i=0; i<radiiF.length ; i++){
            radiiF[i] = 0;
        }
        if(isLTRounded){
            radiiF[0] = radius;
            radiiF[1] = radiiF[0];
        }
        if(isRTRounded){
            radiiF[2] = radius;
            radiiF[3] = radiiF[2];
        }
        if(isRBRounded){
            radiiF[4] = radius;
            radiiF[5] = radiiF[4];
        }
        if(isLBRounded){
            radiiF[6] = radius;
            radiiF[7] = radiiF[6];
        }

        path.reset();
        path.addRoundRect(rect, radiiF, Path.Direction.CW);
        // Clipping before super.onDraw confines the image to the rounded outline; without it the
        // square corners would still be drawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
