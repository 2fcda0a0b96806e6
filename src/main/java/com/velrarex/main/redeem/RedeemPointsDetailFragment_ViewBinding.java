/*
 * Wires the fragment's five layout views into its fields by id, checking that each exists and has
 * the expected type, through ButterKnife's required-view lookup. unbind nulls those fields and
 * drops the target.
 */
package com.velrarex.main.redeem;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class RedeemPointsDetailFragment_ViewBinding implements Unbinder {
    private RedeemPointsDetailFragment target;


    public RedeemPointsDetailFragment_ViewBinding(RedeemPointsDetailFragment target, View source) {
        this.target = target;
        target.tv_confirm_exchange = Utils.findRequiredViewAsType(source, R.id.tv_confirm_exchange, "field 'tv_confirm_exchange'", NotoSansTextView.class);
        target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rv_detail'", RecyclerView.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
        target.view_confirm = Utils.findRequiredViewAsType(source, R.id.view_confirm, "field 'view_confirm'", RelativeLayout.class);
        target.customWrapView = Utils.findRequiredViewAsType(source, R.id.customWrapView, "field 'customWrapView'", CustomWrapView.class);
    }


    @Override
    public void unbind() {
        RedeemPointsDetailFragment target = this.target;
        if (target == null) {
            // The target is nulled after the first unbind, so a second call fails here instead of
            // silently repeating.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_confirm_exchange = null;
        target.rv_detail = null;
        target.rl_bottom = null;
        target.view_confirm = null;
        target.customWrapView = null;
    }
}
