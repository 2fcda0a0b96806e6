/*
 * Wires PersonalNotificationFragment's refresh layout and list fields to views found in the
 * inflated layout, and clears them again on unbind.
 */
package com.velrarex.main.personal;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalNotificationFragment_ViewBinding implements Unbinder {
  private PersonalNotificationFragment target;

  @UiThread
  public PersonalNotificationFragment_ViewBinding(PersonalNotificationFragment target, View source) {
    this.target = target;

    // Throws at bind time if the view is missing or has a different type, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalNotificationFragment target = this.target;
    // A second unbind throws, because the target reference was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
