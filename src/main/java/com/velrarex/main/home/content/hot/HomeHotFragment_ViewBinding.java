/*
 * Assigns HomeHotFragment's five view fields from the fragment's root view: a product list, a
 * recommend layout, two not-found texts and the container of hot items. Unbinding nulls all five
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package com.velrarex.main.home.content.hot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeHotFragment_ViewBinding implements Unbinder {
  private HomeHotFragment target;

  @UiThread
  public HomeHotFragment_ViewBinding(HomeHotFragment target, View source) {
    this.target = target;

    target.layout_product_list = Utils.findRequiredViewAsType(source, R.id.layout_product_list, "field 'layout_product_list'", HomeHotFragmentProductListLayout.class);
    // This field receives the custom grid layout, whose own children were already bound by its
    // init when it was constructed.
    target.layout_recommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layout_recommend'", HomeHotFragmentRecommendLayout.class);
    target.tv_product_not_found = Utils.findRequiredViewAsType(source, R.id.tv_product_not_found, "field 'tv_product_not_found'", TextView.class);
    target.tv_book_not_found = Utils.findRequiredViewAsType(source, R.id.tv_book_not_found, "field 'tv_book_not_found'", TextView.class);
    target.ll_hot_items = Utils.findRequiredViewAsType(source, R.id.ll_hot_items, "field 'll_hot_items'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_product_list = null;
    target.layout_recommend = null;
    target.tv_product_not_found = null;
    target.tv_book_not_found = null;
    target.ll_hot_items = null;
  }
}
