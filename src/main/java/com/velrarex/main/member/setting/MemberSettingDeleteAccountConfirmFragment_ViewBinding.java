/*
 * Fills the fragment's cb_yes and tv_next fields from the inflated view and clears them again on
 * unbind.
 */
package com.velrarex.main.member.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberSettingDeleteAccountConfirmFragment_ViewBinding implements Unbinder {
  private MemberSettingDeleteAccountConfirmFragment target;

  public MemberSettingDeleteAccountConfirmFragment_ViewBinding(MemberSettingDeleteAccountConfirmFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, so
    // construction stops there.
    target.cb_yes = Utils.findRequiredViewAsType(source, R.id.cb_yes, "field 'cb_yes'", CheckBox.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", NotoSansTextView.class);
  }

  @Override
  public void unbind() {
    MemberSettingDeleteAccountConfirmFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_yes = null;
    target.tv_next = null;
  }
}
