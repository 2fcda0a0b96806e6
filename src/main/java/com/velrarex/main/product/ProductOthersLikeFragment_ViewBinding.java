/*
 * Connects ProductOthersLikeFragment to its inflated layout. The constructor finds the
 * RecyclerView and the wrap view by id and stores them in the fragment, and unbind sets both back
 * to null.
 */
package com.velrarex.main.product;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.CustomWrapView;
import com.velrarex.hk.R;

public class ProductOthersLikeFragment_ViewBinding implements Unbinder {
  private ProductOthersLikeFragment target;

  @UiThread
  public ProductOthersLikeFragment_ViewBinding(ProductOthersLikeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.customWrapView = Utils.findRequiredViewAsType(source, R.id.customWrapView, "field 'customWrapView'", CustomWrapView.class);
  }

  @Override
  public void unbind() {
    ProductOthersLikeFragment target = this.target;
    // Calling unbind a second time finds target already null and throws, so each binding is
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.customWrapView = null;
  }
}
