/*
 * Wires RedeemPointsFragment's two view fields to views found by id in the inflated layout and
 * clears them on unbind. The constructor fails if either view is missing. unbind may run once; a
 * second call throws because the target was already cleared.
 */
package com.velrarex.main.redeem;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class RedeemPointsFragment_ViewBinding implements Unbinder {
  private RedeemPointsFragment target;

  @UiThread
  public RedeemPointsFragment_ViewBinding(RedeemPointsFragment target, View source) {
    this.target = target;

    target.rv_points = Utils.findRequiredViewAsType(source, R.id.rv_points, "field 'rv_points'", RecyclerView.class);
    target.tv_point_not_found = Utils.findRequiredView(source, R.id.tv_point_not_found, "field 'tv_point_not_found'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemPointsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_points = null;
    target.tv_point_not_found = null;
  }
}
