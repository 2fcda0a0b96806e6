/*
 * Fills the five view fields of a product-row holder from its item view, and nulls them on unbind.
 * Each lookup requires the id to exist with the stated type, and otherwise throws with the field
 * name in the message. There is only the two-argument constructor, so the row's item view is
 * always passed in as the source to search.
 */
package com.velrarex.main.home.content.follow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

public class HomeFollowFragmentProductLayout$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeFollowFragmentProductLayout.Adapter.ViewHolder target;

  @UiThread
  public HomeFollowFragmentProductLayout$Adapter$ViewHolder_ViewBinding(HomeFollowFragmentProductLayout.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", RoundedSquareImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // iv_author_icon is the only field typed as a plain ImageView; the thumbnail must be a
    // RoundedSquareImageView so the adapter can set its radius.
    target.iv_author_icon = Utils.findRequiredViewAsType(source, R.id.iv_author_icon, "field 'iv_author_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFollowFragmentProductLayout.Adapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumbnail = null;
    target.tv_name = null;
    target.tv_author = null;
    target.tv_price = null;
    target.iv_author_icon = null;
  }
}
