/*
 * Looks up the empty-state view by id in a row's inflated layout and stores it on the holder's
 * couponEmpty field, throwing if the id is absent; unbind clears that reference.
 */
package com.velrarex.main.redeem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class RedeemCouponListAdapter$RedeemCouponListEmptyViewHolder_ViewBinding implements Unbinder {
  private RedeemCouponListAdapter.RedeemCouponListEmptyViewHolder target;

  public RedeemCouponListAdapter$RedeemCouponListEmptyViewHolder_ViewBinding(
      RedeemCouponListAdapter.RedeemCouponListEmptyViewHolder target, View source) {
    this.target = target;

    target.couponEmpty = Utils.findRequiredView(source, R.id.item_redeem_coupon_empty, "field 'couponEmpty'");
  }

  @Override
  public void unbind() {
    RedeemCouponListAdapter.RedeemCouponListEmptyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponEmpty = null;
  }
}
