/*
 * Binds the three views of a result grid item to a ViewHolder's fields by id, and clears them
 * again on unbind.
 */
package com.velrarex.main.category;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

public class CategoryShopSubFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryShopSubFragment.Adapter.ViewHolder target;

  public CategoryShopSubFragment$Adapter$ViewHolder_ViewBinding(
      CategoryShopSubFragment.Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, so the item view
    // must contain all three ids.
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", RoundedSquareImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryShopSubFragment.Adapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumbnail = null;
    target.tv_name = null;
    target.tv_subtitle = null;
  }
}
