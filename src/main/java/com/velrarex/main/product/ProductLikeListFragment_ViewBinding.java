/*
 * Connects ProductLikeListFragment to its inflated layout. The constructor finds the wrap view and
 * the RecyclerView by id and writes them into the fragment, and unbind sets both fields back to
 * null.
 */
package com.velrarex.main.product;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.CustomWrapView;
import com.velrarex.hk.R;

public class ProductLikeListFragment_ViewBinding implements Unbinder {
  private ProductLikeListFragment target;

  @UiThread
  public ProductLikeListFragment_ViewBinding(ProductLikeListFragment target, View source) {
    this.target = target;

    target.customWrapView = Utils.findRequiredViewAsType(source, R.id.customWrapView, "field 'customWrapView'", CustomWrapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductLikeListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customWrapView = null;
    target.recyclerView = null;
  }
}
