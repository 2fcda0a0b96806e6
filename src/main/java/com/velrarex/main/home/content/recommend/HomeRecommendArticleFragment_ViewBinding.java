/*
 * Connects HomeRecommendArticleFragment's fourteen view fields to the views under a given root and
 * wires the share icon's click to onClickShare. The constructor must run before init reads those
 * fields. Unbind nulls them all, removes the share click listener and drops the target, so calling
 * it twice throws IllegalStateException.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.common.view.CustomWebView;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeRecommendArticleFragment_ViewBinding implements Unbinder {
  private HomeRecommendArticleFragment target;

  /**
   * Kept so unbind can remove the click listener it set, since the fragment's iv_share field is
   * nulled at the same time.
   */
  private View iv_shareView;

  @UiThread
  public HomeRecommendArticleFragment_ViewBinding(final HomeRecommendArticleFragment target,
      View source) {
    this.target = target;

    View view;
    // Looked up untyped first so the same view can be cast into the field and also receive the
    // click listener; its error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClickShare'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    iv_shareView = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still pending, so
    // a rapid double tap starts a single share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", NotoSansTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", NotoSansTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", NotoSansTextView.class);
    // The contentView field is bound to the wvContent id, so the field name and the id differ.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'contentView'", CustomWebView.class);
    target.iv_author_icon = Utils.findRequiredViewAsType(source, R.id.iv_author_icon, "field 'iv_author_icon'", CircleImageView.class);
    target.tv_author_name = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tv_author_name'", NotoSansTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.rl_menu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'rl_menu'", RelativeLayout.class);
    target.view_back = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'view_back'", ImageView.class);
    target.tv_small_header = Utils.findRequiredViewAsType(source, R.id.tv_small_header, "field 'tv_small_header'", TextView.class);
    // menu_shadow is a plain View, so no cast is needed and any view type with this id is
    // accepted.
    target.menu_shadow = Utils.findRequiredView(source, R.id.menu_shadow, "field 'menu_shadow'");
    target.bg_shadow = Utils.findRequiredViewAsType(source, R.id.bg_shadow, "field 'bg_shadow'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_share = null;
    target.iv_image = null;
    target.tv_date = null;
    target.tv_title = null;
    target.tv_content = null;
    target.contentView = null;
    target.iv_author_icon = null;
    target.tv_author_name = null;
    target.scrollView = null;
    target.rl_menu = null;
    target.view_back = null;
    target.tv_small_header = null;
    target.menu_shadow = null;
    target.bg_shadow = null;

    // Clearing the listener stops a later tap from calling onClickShare on a fragment whose views
    // have been released.
    iv_shareView.setOnClickListener(null);
    iv_shareView = null;
  }
}
