/*
 * Inflates a layout of four RoundedSquareImageView thumbnails and rounds a single corner of each
 * with a 5 dp radius: thumbnail 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right. The
 * getters hand the four views to callers.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

public class RoundedSquareFourImageView extends LinearLayout {
    Context context;
    RoundedSquareImageView iv_thumbnail_1;
    RoundedSquareImageView iv_thumbnail_2;
    RoundedSquareImageView iv_thumbnail_3;
    RoundedSquareImageView iv_thumbnail_4;

    public RoundedSquareFourImageView(Context context) {
        super(context);
        init();
    }

    public RoundedSquareFourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedSquareFourImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Context is taken from the view itself, since init gets no arguments.
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.rounded_square_four_imageview, this);
        iv_thumbnail_1 = (RoundedSquareImageView) this.findViewById(R.id.iv_thumbnail_1);
        iv_thumbnail_2 = (RoundedSquareImageView) this.findViewById(R.id.iv_thumbnail_2);
        iv_thumbnail_3 = (RoundedSquareImageView) this.findViewById(R.id.iv_thumbnail_3);
        iv_thumbnail_4 = (RoundedSquareImageView) this.findViewById(R.id.iv_thumbnail_4);
        // setRounded takes its flags in the order top-left, top-right, bottom-right, bottom-left,
        // so thumbnail 3's true sits in the last slot (bottom-left) and thumbnail 4's in the third
        // (bottom-right).
        iv_thumbnail_1.setRadiusDP(5);
        iv_thumbnail_1.setRounded(true,false,false,false);
        iv_thumbnail_2.setRadiusDP(5);
        iv_thumbnail_2.setRounded(false,true,false,false);
        iv_thumbnail_3.setRadiusDP(5);
        iv_thumbnail_3.setRounded(false,false,false,true);
        iv_thumbnail_4.setRadiusDP(5);
        iv_thumbnail_4.setRounded(false,false,true,false);
    }

    public RoundedSquareImageView getIV1(){
        return iv_thumbnail_1;
    }

    public RoundedSquareImageView getIV2(){
        return iv_thumbnail_2;
    }

    public RoundedSquareImageView getIV3(){
        return iv_thumbnail_3;
    }

    public RoundedSquareImageView getIV4(){
        return iv_thumbnail_4;
    }

}
