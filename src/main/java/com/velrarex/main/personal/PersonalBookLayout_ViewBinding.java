/*
 * Fills the four view fields of a PersonalBookLayout from its children and later clears them. The
 * one-argument constructor uses the layout itself as the source, which lets the layout bind its
 * own inflated content. unbind may run only once; a second call finds the target gone and throws.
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

public class PersonalBookLayout_ViewBinding implements Unbinder {
  private PersonalBookLayout target;

  public PersonalBookLayout_ViewBinding(PersonalBookLayout target) {
    this(target, target);
  }

  public PersonalBookLayout_ViewBinding(PersonalBookLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalBookLayout target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.tv_empty_msg = null;
    target.refreshLayout = null;
    target.ll_empty = null;
  }
}
