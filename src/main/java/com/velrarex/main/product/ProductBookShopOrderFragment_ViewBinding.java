/*
 * Binds the fragment's rv_locations field to the RecyclerView with that id in source, and
 * ButterKnife fails if it is absent or has another type. unbind nulls the stored target and the
 * field, so a second unbind always throws.
 */
package com.velrarex.main.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class ProductBookShopOrderFragment_ViewBinding implements Unbinder {
  private ProductBookShopOrderFragment target;

  public ProductBookShopOrderFragment_ViewBinding(ProductBookShopOrderFragment target,
      View source) {
    this.target = target;

    target.rv_locations = Utils.findRequiredViewAsType(source, R.id.rv_locations, "field 'rv_locations'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductBookShopOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_locations = null;
  }
}
