/*
 * Looks up the recycler view, sorting bar and refresh layout of the book result layout inside a
 * source view, stores them in its fields, and clears them on unbind. The one-argument constructor
 * uses the layout as its own source, which fits because init inflates the content into the layout
 * itself. A missing id or a view of another type makes findRequiredViewAsType throw.
 */
package com.velrarex.main.home.top.search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeSearchResultLayoutBookLayout_ViewBinding implements Unbinder {
  private HomeSearchResultLayoutBookLayout target;

  @UiThread
  public HomeSearchResultLayoutBookLayout_ViewBinding(HomeSearchResultLayoutBookLayout target) {
    this(target, target);
  }

  @UiThread
  public HomeSearchResultLayoutBookLayout_ViewBinding(HomeSearchResultLayoutBookLayout target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_sorting = Utils.findRequiredViewAsType(source, R.id.rl_sorting, "field 'rl_sorting'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeSearchResultLayoutBookLayout target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_sorting = null;
    target.refreshLayout = null;
  }
}
