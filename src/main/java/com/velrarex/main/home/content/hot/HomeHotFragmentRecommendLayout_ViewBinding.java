/*
 * Looks up the recommend layout's grid and empty-state text and stores them in its fields, then
 * clears both on unbind. A second unbind throws.
 */
package com.velrarex.main.home.content.hot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class HomeHotFragmentRecommendLayout_ViewBinding implements Unbinder {
  private HomeHotFragmentRecommendLayout target;

  @UiThread
  public HomeHotFragmentRecommendLayout_ViewBinding(HomeHotFragmentRecommendLayout target) {
    // With no separate source, the lookups search the layout's own children.
    this(target, target);
  }

  @UiThread
  public HomeHotFragmentRecommendLayout_ViewBinding(HomeHotFragmentRecommendLayout target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an exception naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", NotoSansTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotFragmentRecommendLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_empty = null;
  }
}
