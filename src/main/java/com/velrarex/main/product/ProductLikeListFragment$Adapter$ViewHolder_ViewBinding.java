/*
 * Binds and releases the four row views of a ProductLikeListFragment.Adapter.ViewHolder. The
 * constructor looks up each view by id in the row view and stores it in the holder's fields, and
 * unbind clears those fields again.
 */
package com.velrarex.main.product;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductLikeListFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductLikeListFragment.Adapter.ViewHolder target;

  @UiThread
  public ProductLikeListFragment$Adapter$ViewHolder_ViewBinding(ProductLikeListFragment.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // A row layout without any of these four views therefore fails here, while the holder is
    // built, not later during binding.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
    target.rl_button = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'rl_button'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProductLikeListFragment.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_follow = null;
    target.iv_icon = null;
    target.rl_button = null;
  }
}
