/*
 * Connects MemberForgotPwValidationFragment to its layout. The constructor finds three required
 * views by id and type in source and stores them in the fragment's fields, and unbind nulls those
 * fields again.
 */
package com.velrarex.main.member.login_before;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;

public class MemberForgotPwValidationFragment_ViewBinding implements Unbinder {
  private MemberForgotPwValidationFragment target;

  public MemberForgotPwValidationFragment_ViewBinding(MemberForgotPwValidationFragment target, View source) {
    this.target = target;

    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EdittextWithInfoLayout.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_code_msg = Utils.findRequiredViewAsType(source, R.id.tv_code_msg, "field 'tv_code_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberForgotPwValidationFragment target = this.target;
    // A repeated unbind fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.tv_confirm = null;
    target.tv_code_msg = null;
  }
}
