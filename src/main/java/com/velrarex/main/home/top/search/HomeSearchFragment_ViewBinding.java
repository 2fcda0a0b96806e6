/*
 * Assigns HomeSearchFragment's three view fields from views found by id in the inflated layout,
 * and sets them back to null on unbind.
 */
package com.velrarex.main.home.top.search;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeSearchFragment_ViewBinding implements Unbinder {
  private HomeSearchFragment target;

  public HomeSearchFragment_ViewBinding(HomeSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given type.
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    target.layout_recent = Utils.findRequiredViewAsType(source, R.id.layout_recent, "field 'layout_recent'", HomeSearchRecentLayout.class);
    target.layout_result = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layout_result'", HomeSearchResultLayout.class);
  }

  @Override
  public void unbind() {
    HomeSearchFragment target = this.target;
    // Unbinding works once; target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_keyword = null;
    target.layout_recent = null;
    target.layout_result = null;
  }
}
