/*
 * Binds each view field of MemberLoginFragment to the view with the matching id inside source, and
 * unbind nulls those fields again so the fragment drops its view references.
 */
package com.velrarex.main.member.login_before;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.FacebookButton;
import com.velrarex.common.view.NotoSansEditText;
import com.velrarex.hk.R;

public class MemberLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it, so a second unbind throws.
   */
  private MemberLoginFragment target;

  public MemberLoginFragment_ViewBinding(MemberLoginFragment target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from source, naming the field in its message.
    target.view_register_with_card = Utils.findRequiredView(source, R.id.view_register_with_card, "field 'view_register_with_card'");
    target.view_register_with_name = Utils.findRequiredView(source, R.id.view_register_with_name, "field 'view_register_with_name'");
    // The AsType variant also casts the found view to the field's declared class.
    target.btn_facebook = Utils.findRequiredViewAsType(source, R.id.btn_facebook, "field 'btn_facebook'", FacebookButton.class);
    target.et_login_name = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'et_login_name'", NotoSansEditText.class);
    target.et_login_pw = Utils.findRequiredViewAsType(source, R.id.et_login_pw, "field 'et_login_pw'", NotoSansEditText.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.tv_forgot_pw = Utils.findRequiredViewAsType(source, R.id.tv_forgot_pw, "field 'tv_forgot_pw'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.tv_empty_username_error = Utils.findRequiredViewAsType(source, R.id.tv_empty_username_error, "field 'tv_empty_username_error'", TextView.class);
    target.tv_empty_password_error = Utils.findRequiredViewAsType(source, R.id.tv_empty_password_error, "field 'tv_empty_password_error'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberLoginFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding views past the end of its view's life.
    target.view_register_with_card = null;
    target.view_register_with_name = null;
    target.btn_facebook = null;
    target.et_login_name = null;
    target.et_login_pw = null;
    target.tv_login = null;
    target.tv_forgot_pw = null;
    target.iv_setting = null;
    target.tv_empty_username_error = null;
    target.tv_empty_password_error = null;
  }
}
