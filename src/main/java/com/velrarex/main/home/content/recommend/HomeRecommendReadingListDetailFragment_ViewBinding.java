/*
 * Binds the detail fragment's grid, title, count, level badge and member level fields to views in
 * the given source, and nulls them on unbind. Each lookup throws if its id is missing or the view
 * has another type, so the layout must contain all five. The fragment's init reads these fields,
 * so binding must come first.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.velrarex.main.personal.PersonalIcon;

public class HomeRecommendReadingListDetailFragment_ViewBinding implements Unbinder {
  private HomeRecommendReadingListDetailFragment target;

  public HomeRecommendReadingListDetailFragment_ViewBinding(
      HomeRecommendReadingListDetailFragment target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_list_count = Utils.findRequiredViewAsType(source, R.id.tv_list_count, "field 'tv_list_count'", TextView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", PersonalIcon.class);
    target.tv_member_level = Utils.findRequiredViewAsType(source, R.id.tv_member_level, "field 'tv_member_level'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendReadingListDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.gridview = null;
    target.tv_title = null;
    target.tv_list_count = null;
    target.iv_level = null;
    target.tv_member_level = null;
  }
}
