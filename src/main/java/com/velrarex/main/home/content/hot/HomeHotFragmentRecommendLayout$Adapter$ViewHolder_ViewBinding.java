/*
 * Fills the three views of one recommended-item grid cell from the cell's root view and clears
 * them again on unbind. The constructor must run before the holder's fields are read. Unbind may
 * run only once, because a second call finds the target already dropped and throws.
 */
package com.velrarex.main.home.content.hot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

public class HomeHotFragmentRecommendLayout$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeHotFragmentRecommendLayout.Adapter.ViewHolder target;

  @UiThread
  public HomeHotFragmentRecommendLayout$Adapter$ViewHolder_ViewBinding(
      HomeHotFragmentRecommendLayout.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing under the source
    // or the view has another type.
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", RoundedSquareImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotFragmentRecommendLayout.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumbnail = null;
    target.tv_name = null;
    target.tv_subtitle = null;
  }
}
