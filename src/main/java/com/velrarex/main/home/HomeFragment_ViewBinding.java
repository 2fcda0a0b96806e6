/*
 * Fills the HomeFragment's view fields with views looked up by id under the given root view, and
 * clears them again on unbind. The constructor must run after the layout is inflated, because
 * every lookup is required and throws if the id is missing or the view has another type. Unbind
 * may be called only once per binding.
 */
package com.velrarex.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.iv_product_card = Utils.findRequiredViewAsType(source, R.id.iv_product_card, "field 'iv_product_card'", ImageView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    target.layout_tab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layout_tab'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.layout_booking_status_card = Utils.findRequiredViewAsType(source, R.id.layout_booking_status_card, "field 'layout_booking_status_card'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views, so they can be
    // released while the fragment object itself lives on.
    target.iv_product_card = null;
    target.rl_search = null;
    target.iv_scan = null;
    target.layout_tab = null;
    target.viewPager = null;
    target.layout_booking_status_card = null;
    target.refreshLayout = null;
  }
}
