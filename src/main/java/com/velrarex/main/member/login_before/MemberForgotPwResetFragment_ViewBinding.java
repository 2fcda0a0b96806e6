/*
 * Connects MemberForgotPwResetFragment to its layout. The constructor looks up four views by id in
 * source and writes them into the fragment's fields, and unbind sets those fields back to null.
 * Utils.findRequiredViewAsType requires each view to exist with the given type, and the quoted
 * field name is used in its error message.
 */
package com.velrarex.main.member.login_before;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.hk.R;

public class MemberForgotPwResetFragment_ViewBinding implements Unbinder {
  private MemberForgotPwResetFragment target;

  public MemberForgotPwResetFragment_ViewBinding(MemberForgotPwResetFragment target, View source) {
    this.target = target;

    target.et_new_pw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'et_new_pw'", EdittextWithInfoLayout.class);
    target.et_confirm_pw = Utils.findRequiredViewAsType(source, R.id.et_confirm_pw, "field 'et_confirm_pw'", EdittextWithInfoLayout.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberForgotPwResetFragment target = this.target;
    // Only one unbind is allowed; target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_new_pw = null;
    target.et_confirm_pw = null;
    target.tv_confirm = null;
    target.tv_username = null;
  }
}
