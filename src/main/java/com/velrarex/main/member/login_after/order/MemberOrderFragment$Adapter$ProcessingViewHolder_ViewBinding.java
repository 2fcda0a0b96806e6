/*
 * Looks up the status text view and the image view by id in a ProcessingViewHolder's item view and
 * stores them on the holder; unbind later drops both references and can run only once.
 */
package com.velrarex.main.member.login_after.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class MemberOrderFragment$Adapter$ProcessingViewHolder_ViewBinding implements Unbinder {
  private MemberOrderFragment.Adapter.ProcessingViewHolder target;

  public MemberOrderFragment$Adapter$ProcessingViewHolder_ViewBinding(
      MemberOrderFragment.Adapter.ProcessingViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imge, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberOrderFragment.Adapter.ProcessingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_status = null;
    target.image = null;
  }
}
