/*
 * Looks up four required child views of a PersonalProductLayout by resource ID and assigns them to
 * its fields, then clears those fields again on unbind. The one-argument constructor uses the
 * target itself as the root to search. Unbind works once: it nulls the stored target, so a second
 * call throws.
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

public class PersonalProductLayout_ViewBinding implements Unbinder {
  private PersonalProductLayout target;

  public PersonalProductLayout_ViewBinding(PersonalProductLayout target) {
    this(target, target);
  }

  public PersonalProductLayout_ViewBinding(PersonalProductLayout target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing under source or the view found is of another class.
    // The quoted field name goes into that error.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalProductLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.tv_empty_msg = null;
    target.refreshLayout = null;
    target.ll_empty = null;
  }
}
