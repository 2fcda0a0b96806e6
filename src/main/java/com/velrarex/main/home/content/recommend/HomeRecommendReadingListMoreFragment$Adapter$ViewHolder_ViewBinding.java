/*
 * Binds a reading-list cell's four-image thumbnail, name and price fields to views in the item
 * view and clears them on unbind. The ViewHolder constructor runs this binding, so
 * onBindViewHolder can use the fields on any holder it receives. Unbinding twice throws.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;

public class HomeRecommendReadingListMoreFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeRecommendReadingListMoreFragment.Adapter.ViewHolder target;

  public HomeRecommendReadingListMoreFragment$Adapter$ViewHolder_ViewBinding(
      HomeRecommendReadingListMoreFragment.Adapter.ViewHolder target, View source) {
    this.target = target;

    // The thumbnail must be a RoundedSquareFourImageView, since the adapter reads its four image
    // slots.
    target.layout_thumbnail = Utils.findRequiredViewAsType(source, R.id.layout_thumbnail, "field 'layout_thumbnail'", RoundedSquareFourImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendReadingListMoreFragment.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_thumbnail = null;
    target.tv_name = null;
    target.tv_price = null;
  }
}
