/*
 * Fills the fragment's six view fields with views found by id in the inflated layout, and clears
 * them again. The constructor uses Utils.findRequiredViewAsType, which throws when an id is
 * missing or the view has a different type. unbind nulls the same fields.
 */
package com.velrarex.main.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalMessageFragment_ViewBinding implements Unbinder {
  private PersonalMessageFragment target;

  public PersonalMessageFragment_ViewBinding(PersonalMessageFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layoutEdit'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list1, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    PersonalMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind finds null and throws
    // IllegalStateException.
    this.target = null;

    target.refreshLayout = null;
    target.layoutEdit = null;
    target.tvDelete = null;
    target.tvEdit = null;
    target.tvFinish = null;
    target.listView = null;
  }
}
