/*
 * Fills the follow section's fields from a given source view: the book and product layouts, their
 * two not-found text views and the container of follow items. Only the two-argument form exists,
 * so the caller always supplies the view to search. Each lookup throws if its id is missing or has
 * the wrong type. unbind nulls all five fields and throws if it is repeated.
 */
package com.velrarex.main.home.content.follow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeFollowFragment_ViewBinding implements Unbinder {
  private HomeFollowFragment target;

  @UiThread
  public HomeFollowFragment_ViewBinding(HomeFollowFragment target, View source) {
    this.target = target;

    target.layout_book = Utils.findRequiredViewAsType(source, R.id.layout_book, "field 'layout_book'", HomeFollowFragmentBookLayout.class);
    target.layout_product = Utils.findRequiredViewAsType(source, R.id.layout_product, "field 'layout_product'", HomeFollowFragmentProductLayout.class);
    target.tv_product_not_found = Utils.findRequiredViewAsType(source, R.id.tv_product_not_found, "field 'tv_product_not_found'", TextView.class);
    target.tv_book_not_found = Utils.findRequiredViewAsType(source, R.id.tv_book_not_found, "field 'tv_book_not_found'", TextView.class);
    target.ll_follow_items = Utils.findRequiredViewAsType(source, R.id.ll_follow_items, "field 'll_follow_items'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into an IllegalStateException here.
    this.target = null;

    target.layout_book = null;
    target.layout_product = null;
    target.tv_product_not_found = null;
    target.tv_book_not_found = null;
    target.ll_follow_items = null;
  }
}
