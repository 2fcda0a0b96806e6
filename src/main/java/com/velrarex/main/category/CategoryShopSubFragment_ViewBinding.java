/*
 * Binds the refresh layout, grid, not-found text and tag row of a category sub page to the
 * fragment's fields when ButterKnife.bind runs, and sets them back to null on unbind.
 */
package com.velrarex.main.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.TagLayout;
import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CategoryShopSubFragment_ViewBinding implements Unbinder {
  private CategoryShopSubFragment target;

  public CategoryShopSubFragment_ViewBinding(CategoryShopSubFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or the view has another type.
    target.layout_tag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layout_tag'", TagLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_result_not_found = Utils.findRequiredViewAsType(source, R.id.tv_result_not_found, "field 'tv_result_not_found'", NotoSansTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CategoryShopSubFragment target = this.target;
    // unbind works only once; target is cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_tag = null;
    target.recyclerView = null;
    target.tv_result_not_found = null;
    target.refreshLayout = null;
  }
}
