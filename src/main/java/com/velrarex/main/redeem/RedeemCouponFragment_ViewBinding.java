/*
 * Binds the coupon RecyclerView by id into the fragment's rv_coupon field and clears it on unbind.
 * Binding throws if the view is missing or is not a RecyclerView.
 */
package com.velrarex.main.redeem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class RedeemCouponFragment_ViewBinding implements Unbinder {
  private RedeemCouponFragment target;

  public RedeemCouponFragment_ViewBinding(RedeemCouponFragment target, View source) {
    this.target = target;

    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedeemCouponFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
  }
}
