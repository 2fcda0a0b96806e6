/*
 * Fills the four view fields of PersonalLikeLayout with views looked up by id, and clears them
 * again. The one-argument constructor uses the layout itself as the source of the views. Each
 * lookup fails if the id is missing or has the wrong view type. After unbind the fields are null,
 * and a second unbind throws.
 */
package com.velrarex.main.personal;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalLikeLayout_ViewBinding implements Unbinder {
  private PersonalLikeLayout target;

  public PersonalLikeLayout_ViewBinding(PersonalLikeLayout target) {
    this(target, target);
  }

  public PersonalLikeLayout_ViewBinding(PersonalLikeLayout target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalLikeLayout target = this.target;
    // The target is nulled first, so a repeated unbind is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.tv_empty_msg = null;
    target.refreshLayout = null;
    target.ll_empty = null;
  }
}
