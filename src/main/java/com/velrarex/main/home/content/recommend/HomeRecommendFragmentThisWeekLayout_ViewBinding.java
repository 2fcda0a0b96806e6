/*
 * Binds the this-week layout's header and image fields to their views and clears them on unbind. A
 * lookup fails at once if a required id is missing or has another type, and unbind may run only
 * once.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeRecommendFragmentThisWeekLayout_ViewBinding implements Unbinder {
  private HomeRecommendFragmentThisWeekLayout target;

  public HomeRecommendFragmentThisWeekLayout_ViewBinding(
      HomeRecommendFragmentThisWeekLayout target) {
    // The layout is its own view root, so it also serves as the source for the lookups.
    this(target, target);
  }

  public HomeRecommendFragmentThisWeekLayout_ViewBinding(
      HomeRecommendFragmentThisWeekLayout target, View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFragmentThisWeekLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.tv_header = null;
  }
}
