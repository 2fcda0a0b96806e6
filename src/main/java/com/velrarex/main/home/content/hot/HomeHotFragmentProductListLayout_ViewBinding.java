/*
 * Binds the four child views of HomeHotFragmentProductListLayout: the title, the more link, the
 * RecyclerView and the empty label. Each is found by ID under the source view and must exist with
 * the declared type. The one-argument constructor uses the layout itself as the source, which
 * matches how the layout inflates its content into itself. unbind nulls the target before the
 * fields, so a second call throws IllegalStateException.
 */
package com.velrarex.main.home.content.hot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class HomeHotFragmentProductListLayout_ViewBinding implements Unbinder {
  private HomeHotFragmentProductListLayout target;

  public HomeHotFragmentProductListLayout_ViewBinding(HomeHotFragmentProductListLayout target) {
    this(target, target);
  }

  public HomeHotFragmentProductListLayout_ViewBinding(HomeHotFragmentProductListLayout target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", NotoSansTextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", NotoSansTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", NotoSansTextView.class);
  }

  @Override
  public void unbind() {
    HomeHotFragmentProductListLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_more = null;
    target.recyclerView = null;
    target.tv_empty = null;
  }
}
