/*
 * Binds the thumbnail, name and subtitle views of one related-product grid cell by id into its
 * view holder, and clears them on unbind. The ViewHolder constructor makes the ButterKnife.bind
 * call that runs this binding.
 */
package com.velrarex.main.product;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

public class ProductRelatedProductLayout$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductRelatedProductLayout.Adapter.ViewHolder target;

  public ProductRelatedProductLayout$Adapter$ViewHolder_ViewBinding(
      ProductRelatedProductLayout.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time, not at first use, if the item layout has no matching view of the right
    // type.
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", RoundedSquareImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductRelatedProductLayout.Adapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumbnail = null;
    target.tv_name = null;
    target.tv_subtitle = null;
  }
}
