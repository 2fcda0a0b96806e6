/*
 * Wires the four views of one product row in HomeHotFragmentProductListLayout.Adapter.ViewHolder.
 * The constructor finds the thumbnail, name, author and price views by ID in the row's source
 * view, and each must exist with the declared type. unbind drops all four references. Because
 * target is cleared before the fields, a second unbind throws IllegalStateException and does not
 * touch a released holder.
 */
package com.velrarex.main.home.content.hot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

public class HomeHotFragmentProductListLayout$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeHotFragmentProductListLayout.Adapter.ViewHolder target;

  public HomeHotFragmentProductListLayout$Adapter$ViewHolder_ViewBinding(
      HomeHotFragmentProductListLayout.Adapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", RoundedSquareImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeHotFragmentProductListLayout.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumbnail = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_price = null;
  }
}
