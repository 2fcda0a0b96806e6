/*
 * Wires the title, "more" link and list views of a HomeFollowFragmentBookListLayout into its
 * fields, and clears them again on unbind. The one-argument constructor searches the layout
 * itself; the two-argument one searches any source view it is given. Each lookup throws if the id
 * is missing or the view has a different type. unbind works once and throws if called a second
 * time.
 */
package com.velrarex.main.home.content.follow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeFollowFragmentBookListLayout_ViewBinding implements Unbinder {
  private HomeFollowFragmentBookListLayout target;

  @UiThread
  public HomeFollowFragmentBookListLayout_ViewBinding(HomeFollowFragmentBookListLayout target) {
    this(target, target);
  }

  @UiThread
  public HomeFollowFragmentBookListLayout_ViewBinding(HomeFollowFragmentBookListLayout target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFollowFragmentBookListLayout target = this.target;
    // Nulling target before the fields are cleared is what makes a repeated unbind fail here
    // rather than run again on a stale layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_more = null;
    target.recyclerView = null;
  }
}
