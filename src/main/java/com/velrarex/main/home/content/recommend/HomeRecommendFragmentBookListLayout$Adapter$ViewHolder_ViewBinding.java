/*
 * Looks up the book-list row's thumbnail grid, name and price views by their ids in the row view,
 * checks each one's type, and stores them in the holder's fields. unbind clears those fields and
 * drops the holder, so it can run only once per binding.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;

public class HomeRecommendFragmentBookListLayout$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeRecommendFragmentBookListLayout.Adapter.ViewHolder target;

  public HomeRecommendFragmentBookListLayout$Adapter$ViewHolder_ViewBinding(
      HomeRecommendFragmentBookListLayout.Adapter.ViewHolder target, View source) {
    this.target = target;

    target.layout_thumbnail = Utils.findRequiredViewAsType(source, R.id.layout_thumbnail, "field 'layout_thumbnail'", RoundedSquareFourImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFragmentBookListLayout.Adapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_thumbnail = null;
    target.tv_name = null;
    target.tv_price = null;
  }
}
