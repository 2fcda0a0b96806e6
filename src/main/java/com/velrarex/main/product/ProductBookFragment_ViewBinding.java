/*
 * Binds fifteen views of ProductBookFragment by resource ID from a given root view and nulls them
 * on unbind. It has only the two-argument constructor, because a fragment is not itself a View and
 * the caller must pass the inflated root to search. Unbind works once, since it clears the stored
 * target before the fields.
 */
package com.velrarex.main.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.TagLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.view.WrapHeightViewPager;
import com.google.android.material.tabs.TabLayout;

public class ProductBookFragment_ViewBinding implements Unbinder {
  private ProductBookFragment target;

  public ProductBookFragment_ViewBinding(ProductBookFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is absent under source or the view is of another
    // class. Fields typed as custom classes, such as ProductRelatedProductLayout or
    // WrapHeightViewPager, therefore need views of those classes under their IDs.
    target.view_back = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'view_back'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", NotoSansTextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", NotoSansTextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", NotoSansTextView.class);
    target.layout_tab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layout_tab'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", WrapHeightViewPager.class);
    target.layout_tag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layout_tag'", TagLayout.class);
    target.layout_related = Utils.findRequiredViewAsType(source, R.id.layout_related, "field 'layout_related'", ProductRelatedProductLayout.class);
    target.layout_bottom_bar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'layout_bottom_bar'", ProductBottomBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.rl_menu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rl_menu'", RelativeLayout.class);
    target.iv_book_small_img = Utils.findRequiredViewAsType(source, R.id.iv_book_small_img, "field 'iv_book_small_img'", ImageView.class);
    // Uses the untyped lookup, so any View class under this ID is accepted; it still throws if the
    // ID is missing.
    target.menu_shadow = Utils.findRequiredView(source, R.id.menu_shadow, "field 'menu_shadow'");
  }

  @Override
  public void unbind() {
    ProductBookFragment target = this.target;
    // The first unbind nulls the stored target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared; the views stay in whatever hierarchy still holds
    // them.
    target.view_back = null;
    target.iv_share = null;
    target.iv_image = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_like = null;
    target.layout_tab = null;
    target.viewpager = null;
    target.layout_tag = null;
    target.layout_related = null;
    target.layout_bottom_bar = null;
    target.scrollView = null;
    target.rl_menu = null;
    target.iv_book_small_img = null;
    target.menu_shadow = null;
  }
}
