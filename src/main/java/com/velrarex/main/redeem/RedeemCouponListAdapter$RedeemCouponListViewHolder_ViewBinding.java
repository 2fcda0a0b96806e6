/*
 * Binds the four views of one coupon row (title, validity time, status text and image) onto the
 * holder's fields as soon as it is constructed, and nulls them all in unbind. Each lookup throws
 * if its id is missing or the view has the wrong type, so the row layout must contain all four.
 */
package com.velrarex.main.redeem;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class RedeemCouponListAdapter$RedeemCouponListViewHolder_ViewBinding implements Unbinder {
  private RedeemCouponListAdapter.RedeemCouponListViewHolder target;

  public RedeemCouponListAdapter$RedeemCouponListViewHolder_ViewBinding(
      RedeemCouponListAdapter.RedeemCouponListViewHolder target, View source) {
    this.target = target;

    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.item_redeem_coupon_title, "field 'couponTitle'", NotoSansTextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.item_redeem_coupon_time, "field 'couponTime'", NotoSansTextView.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.item_redeem_coupon_status, "field 'couponStatus'", NotoSansTextView.class);
    target.couponImage = Utils.findRequiredViewAsType(source, R.id.item_redeem_coupon_image, "field 'couponImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RedeemCouponListAdapter.RedeemCouponListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of repeating the
    // work.
    this.target = null;

    target.couponTitle = null;
    target.couponTime = null;
    target.couponStatus = null;
    target.couponImage = null;
  }
}
