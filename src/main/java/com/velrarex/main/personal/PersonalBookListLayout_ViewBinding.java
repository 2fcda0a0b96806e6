/*
 * Connects PersonalBookListLayout's three view fields to views found by id, and clears them again
 * on unbind. The one-argument constructor uses the layout itself as the view to search.
 */
package com.velrarex.main.personal;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalBookListLayout_ViewBinding implements Unbinder {
  private PersonalBookListLayout target;

  public PersonalBookListLayout_ViewBinding(PersonalBookListLayout target) {
    this(target, target);
  }

  public PersonalBookListLayout_ViewBinding(PersonalBookListLayout target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the layout file must keep these ids.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalBookListLayout target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.tv_empty_msg = null;
    target.refreshLayout = null;
  }
}
