/*
 * Binds the four views of one medal-level row to the fields of
 * MemberMedalFragment.Adapter.ViewHolder, and clears those fields again on unbind.
 */
package com.velrarex.main.member.login_after.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberMedalFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberMedalFragment.Adapter.ViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is absent from source or the view is not of
   * the expected class, so a row layout missing one of these ids stops holder creation.
   */
  public MemberMedalFragment$Adapter$ViewHolder_ViewBinding(MemberMedalFragment.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", RelativeLayout.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", NotoSansTextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", NotoSansTextView.class);
    target.iv_medal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'iv_medal'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberMedalFragment.Adapter.ViewHolder target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.tv_level = null;
    target.tv_desc = null;
    target.iv_medal = null;
  }
}
