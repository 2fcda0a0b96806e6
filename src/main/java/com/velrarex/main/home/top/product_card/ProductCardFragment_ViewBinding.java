/*
 * Connects the fragment's annotated view fields to views in an inflated layout and clears them
 * again. The constructor looks up each view by id and type, and ButterKnife's required lookup
 * throws if one is missing or of the wrong type. unbind nulls the same seven fields so the
 * fragment no longer holds the views.
 */
package com.velrarex.main.home.top.product_card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

import link.fls.swipestack.SwipeStack;

public class ProductCardFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; this is how a second unbind is detected.
     */
    private ProductCardFragment target;

    public ProductCardFragment_ViewBinding(ProductCardFragment target, View source) {
        this.target = target;

        target.swipe_deck = Utils.findRequiredViewAsType(source, R.id.swipe_deck, "field 'swipe_deck'", SwipeStack.class);
        target.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
        target.iv_reload = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'iv_reload'", ImageView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        target.iv_favourite = Utils.findRequiredViewAsType(source, R.id.iv_favourite, "field 'iv_favourite'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.rl_background = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rl_background'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ProductCardFragment target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe_deck = null;
        target.iv_forward = null;
        target.iv_reload = null;
        target.iv_delete = null;
        target.iv_favourite = null;
        target.iv_share = null;
        target.rl_background = null;
    }
}
