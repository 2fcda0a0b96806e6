/*
 * Binds the six views of a shop row to the holder's fields by resource ID and later releases them.
 * The constructor finds each view in the row and fails if any is absent or of the wrong type.
 * unbind nulls the same fields and can succeed only once per binding.
 */
package com.velrarex.main.redeem;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class RedeemLocationFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks this binding as already cleared.
   */
  private RedeemLocationFragment.Adapter.ViewHolder target;

  public RedeemLocationFragment$Adapter$ViewHolder_ViewBinding(
      RedeemLocationFragment.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view in the row layout
    // is reported by field name.
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", NotoSansTextView.class);
    target.tv_shop_address = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tv_shop_address'", NotoSansTextView.class);
    target.tv_opening_hours = Utils.findRequiredViewAsType(source, R.id.tv_opening_hours, "field 'tv_opening_hours'", NotoSansTextView.class);
    target.tv_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tv_contact_number'", NotoSansTextView.class);
    target.ll_shop_detail = Utils.findRequiredViewAsType(source, R.id.ll_shop_detail, "field 'll_shop_detail'", LinearLayout.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  public void unbind() {
    RedeemLocationFragment.Adapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_shop_name = null;
    target.tv_shop_address = null;
    target.tv_opening_hours = null;
    target.tv_contact_number = null;
    target.ll_shop_detail = null;
    target.btn_confirm = null;
  }
}
