/*
 * Fills and clears the three row views of a ProductOthersLikeFragment.Adapter.ViewHolder. The
 * constructor looks each view up by id in the row view and assigns it, and unbind nulls the fields
 * and the stored target.
 */
package com.velrarex.main.product;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductOthersLikeFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductOthersLikeFragment.Adapter.ViewHolder target;

  @UiThread
  public ProductOthersLikeFragment$Adapter$ViewHolder_ViewBinding(
      ProductOthersLikeFragment.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different type, so the row layout
    // must contain all three views.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    ProductOthersLikeFragment.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_follow = null;
    target.iv_icon = null;
  }
}
