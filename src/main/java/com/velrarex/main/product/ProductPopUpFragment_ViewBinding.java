/*
 * Binds the pop-up fragment's back icon, title and WebView by id into its fields, and clears those
 * fields on unbind. findRequiredViewAsType throws if a view is missing from the layout or has the
 * wrong type.
 */
package com.velrarex.main.product;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class ProductPopUpFragment_ViewBinding implements Unbinder {
  private ProductPopUpFragment target;

  public ProductPopUpFragment_ViewBinding(ProductPopUpFragment target, View source) {
    this.target = target;

    target.view_back = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'view_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.wv_context = Utils.findRequiredViewAsType(source, R.id.wv_context, "field 'wv_context'", WebView.class);
  }

  @Override
  public void unbind() {
    ProductPopUpFragment target = this.target;
    // Each binding can be unbound once, because target is nulled here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_back = null;
    target.tv_title = null;
    target.wv_context = null;
  }
}
