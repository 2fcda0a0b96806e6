/*
 * Shows a circular progress ring around an avatar image. init inflates the personal_icon layout
 * into this view and keeps the ring and the image, which the setters then update. Colours and the
 * percent go to the ring. The icon can come from a URL, a drawable resource, one of two built-in
 * avatars or a bitmap.
 */
package com.velrarex.main.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrarex.hk.R;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

public class PersonalIcon extends LinearLayout {

    Context context;
    private MagicProgressCircle progress_circle;
    private ImageView iv_icon;

    public PersonalIcon(Context context) {
        super(context);
        init();
    }

    public PersonalIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()  {
        context = getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.personal_icon, this);
        progress_circle = root.findViewById(R.id.progress_circle);
        iv_icon = root.findViewById(R.id.iv_icon);
    }

    /**
     * The two colours become the ring's start and end colours; the one-argument form below passes
     * the same colour to both.
     */
    public void setColor(int startColor, int endColor) {
        progress_circle.setStartColor(startColor);
        progress_circle.setEndColor(endColor);
    }

    public void setColor(int color) {
        progress_circle.setStartColor(color);
        progress_circle.setEndColor(color);
    }

    public void setProgress(float percent) {
        progress_circle.setPercent(percent);
    }

    /**
     * Skips both Glide's disk cache and memory cache, so the image is fetched again on each call
     * and a new picture behind an unchanged URL is still shown.
     */
    public void setIcon(String url){
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache( true ).into(iv_icon);
    }

    public void setIconWithResId(int resId){
        iv_icon.setImageResource(resId);
    }

    public void setMaleIcon(){
        iv_icon.setImageResource(R.drawable.user_male);
    }

    public void setFemaleIcon(){
        iv_icon.setImageResource(R.drawable.user_female);
    }

    /**
     * Sets the bitmap directly without Glide, replacing whatever a URL or resource load put there.
     */
    public void setchangeIcon(Bitmap bitmap){
        iv_icon.setImageBitmap(bitmap);
    }
}
