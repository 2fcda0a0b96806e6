/*
 * Binds the store row ViewHolder's fields to views in a row layout and releases them again. The
 * constructor looks up each view by id in source and assigns it to the matching field on target,
 * and ButterKnife's findRequiredViewAsType fails if the id is absent or the view has another type.
 * unbind clears the stored target and then every bound field, so it can run only once per binding.
 */
package com.velrarex.main.product;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class ProductBookShopOrderFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductBookShopOrderFragment.Adapter.ViewHolder target;

  public ProductBookShopOrderFragment$Adapter$ViewHolder_ViewBinding(ProductBookShopOrderFragment.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", NotoSansTextView.class);
    target.tv_shop_address = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tv_shop_address'", NotoSansTextView.class);
    target.tv_in_stock_status = Utils.findRequiredViewAsType(source, R.id.tv_in_stock_status, "field 'tv_in_stock_status'", NotoSansTextView.class);
    target.tv_opening_hours = Utils.findRequiredViewAsType(source, R.id.tv_opening_hours, "field 'tv_opening_hours'", NotoSansTextView.class);
    target.tv_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tv_contact_number'", NotoSansTextView.class);
    target.ll_shop_detail = Utils.findRequiredViewAsType(source, R.id.ll_shop_detail, "field 'll_shop_detail'", LinearLayout.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  public void unbind() {
    ProductBookShopOrderFragment.Adapter.ViewHolder target = this.target;
    // target is set to null just below, so a second unbind on the same binding always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_shop_name = null;
    target.tv_shop_address = null;
    target.tv_in_stock_status = null;
    target.tv_opening_hours = null;
    target.tv_contact_number = null;
    target.ll_shop_detail = null;
    target.btn_confirm = null;
  }
}
