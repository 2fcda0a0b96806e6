/*
 * Binds the title, "more" link and RecyclerView fields of a HomeFollowFragmentProductLayout and
 * clears them on unbind. The one-argument form searches the layout itself, which matches the
 * ButterKnife.bind(this) call in the layout's init. Both text views must be NotoSansTextView
 * instances or the lookup throws. unbind may run only once.
 */
package com.velrarex.main.home.content.follow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class HomeFollowFragmentProductLayout_ViewBinding implements Unbinder {
  private HomeFollowFragmentProductLayout target;

  @UiThread
  public HomeFollowFragmentProductLayout_ViewBinding(HomeFollowFragmentProductLayout target) {
    this(target, target);
  }

  @UiThread
  public HomeFollowFragmentProductLayout_ViewBinding(HomeFollowFragmentProductLayout target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", NotoSansTextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", NotoSansTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFollowFragmentProductLayout target = this.target;
    // After the first unbind, target is null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_more = null;
    target.recyclerView = null;
  }
}
