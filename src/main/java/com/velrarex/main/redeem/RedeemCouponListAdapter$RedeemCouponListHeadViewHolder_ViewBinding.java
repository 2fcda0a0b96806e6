/*
 * Binds the header row's count view, found by id and cast to NotoSansTextView, onto the holder's
 * couponCount field as soon as the binding is constructed, and releases it in unbind. Unbind may
 * run only once.
 */
package com.velrarex.main.redeem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class RedeemCouponListAdapter$RedeemCouponListHeadViewHolder_ViewBinding implements Unbinder {
  private RedeemCouponListAdapter.RedeemCouponListHeadViewHolder target;

  public RedeemCouponListAdapter$RedeemCouponListHeadViewHolder_ViewBinding(
      RedeemCouponListAdapter.RedeemCouponListHeadViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a NotoSansTextView, naming the field in the
    // message.
    target.couponCount = Utils.findRequiredViewAsType(source, R.id.item_redeem_coupon_count, "field 'couponCount'", NotoSansTextView.class);
  }

  @Override
  public void unbind() {
    RedeemCouponListAdapter.RedeemCouponListHeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponCount = null;
  }
}
