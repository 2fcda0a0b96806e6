/*
 * Connects SuccessFragment's nine view fields to views found by id in the inflated success layout
 * and clears them on unbind. Each lookup checks that the view is present and of the expected type.
 * A layout missing any of these ids, or using another view class, fails in the constructor rather
 * than later. unbind can run only once per binding: it nulls its own target first and throws if
 * called again.
 */
package com.velrarex.main.redeem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class SuccessFragment_ViewBinding implements Unbinder {
  private SuccessFragment target;

  @UiThread
  public SuccessFragment_ViewBinding(SuccessFragment target, View source) {
    this.target = target;

    // Seven fields are typed as NotoSansTextView, while view_finish and ll_shop_detail expect a
    // RelativeLayout and a LinearLayout, matching the field types declared in SuccessFragment.
    target.tv_success_header = Utils.findRequiredViewAsType(source, R.id.tv_success_header, "field 'tv_success_header'", NotoSansTextView.class);
    target.tv_success_sub_header = Utils.findRequiredViewAsType(source, R.id.tv_success_sub_header, "field 'tv_success_sub_header'", NotoSansTextView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", NotoSansTextView.class);
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", NotoSansTextView.class);
    target.view_finish = Utils.findRequiredViewAsType(source, R.id.view_finish, "field 'view_finish'", RelativeLayout.class);
    target.ll_shop_detail = Utils.findRequiredViewAsType(source, R.id.ll_shop_detail, "field 'll_shop_detail'", LinearLayout.class);
    target.tv_opening_hours = Utils.findRequiredViewAsType(source, R.id.tv_opening_hours, "field 'tv_opening_hours'", NotoSansTextView.class);
    target.tv_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tv_contact_number'", NotoSansTextView.class);
    target.tv_shop_address = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tv_shop_address'", NotoSansTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above rejects any later call.
    this.target = null;

    // Releases every view reference the constructor assigned, so the fragment's fields no longer
    // point into the old layout.
    target.tv_success_header = null;
    target.tv_success_sub_header = null;
    target.tv_shop_name = null;
    target.tv_finish = null;
    target.view_finish = null;
    target.ll_shop_detail = null;
    target.tv_opening_hours = null;
    target.tv_contact_number = null;
    target.tv_shop_address = null;
  }
}
