/*
 * Wires RedeemFragment's three annotated views from the inflated root: each is looked up by id and
 * must exist and have the expected type. unbind clears those fields and throws if it is called a
 * second time.
 */
package com.velrarex.main.redeem;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RedeemFragment_ViewBinding implements Unbinder {
  private RedeemFragment target;

  public RedeemFragment_ViewBinding(RedeemFragment target, View source) {
    this.target = target;

    target.layout_tab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layout_tab'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.iv_sorting = Utils.findRequiredViewAsType(source, R.id.iv_sorting, "field 'iv_sorting'", ImageView.class);
  }

  @Override
  public void unbind() {
    RedeemFragment target = this.target;
    // target is set to null below, so a second call fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_tab = null;
    target.viewPager = null;
    target.iv_sorting = null;
  }
}
