/*
 * Binds the reading list grid field to its RecyclerView in the given view and clears it on unbind.
 * The lookup throws if the id is missing or not a RecyclerView, and a second unbind throws because
 * target is already null.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeRecommendReadingListMoreFragment_ViewBinding implements Unbinder {
  private HomeRecommendReadingListMoreFragment target;

  public HomeRecommendReadingListMoreFragment_ViewBinding(
      HomeRecommendReadingListMoreFragment target, View source) {
    this.target = target;

    target.rv_reading_list = Utils.findRequiredViewAsType(source, R.id.rv_reading_list, "field 'rv_reading_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendReadingListMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_reading_list = null;
  }
}
