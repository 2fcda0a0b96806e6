/*
 * Finds the shop list's RecyclerView in the inflated layout, assigns it to the fragment field, and
 * sets the field back to null on unbind.
 */
package com.velrarex.main.home.content.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeShopFragment_ViewBinding implements Unbinder {
  private HomeShopFragment target;

  public HomeShopFragment_ViewBinding(HomeShopFragment target, View source) {
    this.target = target;

    target.rv_shops = Utils.findRequiredViewAsType(source, R.id.rv_shops, "field 'rv_shops'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeShopFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_shops = null;
  }
}
