/*
 * Fills tv_next and tv_next2 of the validation-confirm fragment from the inflated view and nulls
 * them on unbind.
 */
package com.velrarex.main.member.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberSettingDeleteAccountValidationConfirmFragment_ViewBinding implements Unbinder {
  private MemberSettingDeleteAccountValidationConfirmFragment target;

  public MemberSettingDeleteAccountValidationConfirmFragment_ViewBinding(
      MemberSettingDeleteAccountValidationConfirmFragment target, View source) {
    this.target = target;

    // Each lookup goes through findRequiredViewAsType, so a missing id or a view that is not a
    // NotoSansTextView stops construction.
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", NotoSansTextView.class);
    target.tv_next2 = Utils.findRequiredViewAsType(source, R.id.tv_next2, "field 'tv_next2'", NotoSansTextView.class);
  }

  @Override
  public void unbind() {
    MemberSettingDeleteAccountValidationConfirmFragment target = this.target;
    // unbind nulls target on its first run, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_next = null;
    target.tv_next2 = null;
  }
}
