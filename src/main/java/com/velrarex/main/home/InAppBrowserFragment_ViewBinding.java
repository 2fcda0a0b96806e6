/*
 * Looks up the required mLinearLayout in the browser fragment's root view and stores it in the
 * fragment. Unbind clears that field and throws if it is called a second time.
 */
package com.velrarex.main.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class InAppBrowserFragment_ViewBinding implements Unbinder {
  private InAppBrowserFragment target;

  public InAppBrowserFragment_ViewBinding(InAppBrowserFragment target, View source) {
    this.target = target;

    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InAppBrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
  }
}
