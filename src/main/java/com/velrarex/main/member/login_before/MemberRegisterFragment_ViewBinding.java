/*
 * Assigns each bound view field of MemberRegisterFragment by finding its id in the inflated layout
 * and casting it to the field's declared type. The constructor fills every field once, and unbind
 * later sets them all back to null.
 */
package com.velrarex.main.member.login_before;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.DatePickerLayout;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.PhoneEditText;
import com.velrarex.hk.R;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

public class MemberRegisterFragment_ViewBinding implements Unbinder {
  private MemberRegisterFragment target;

  public MemberRegisterFragment_ViewBinding(MemberRegisterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, and puts the quoted field name into the error message.
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EdittextWithInfoLayout.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", PhoneEditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EdittextWithInfoLayout.class);
    target.layout_date = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layout_date'", DatePickerLayout.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EdittextWithInfoLayout.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EdittextWithInfoLayout.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.cb_news = Utils.findRequiredViewAsType(source, R.id.cb_news, "field 'cb_news'", CheckBox.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.pb_step = Utils.findRequiredViewAsType(source, R.id.pb_step, "field 'pb_step'", MagicProgressBar.class);
    target.tv_birth_error = Utils.findRequiredViewAsType(source, R.id.tv_birth_error, "field 'tv_birth_error'", TextView.class);
    target.tv_agree_error = Utils.findRequiredViewAsType(source, R.id.tv_agree_error, "field 'tv_agree_error'", NotoSansTextView.class);
    target.customWrapView = Utils.findRequiredViewAsType(source, R.id.customWrapView, "field 'customWrapView'", CustomWrapView.class);
  }

  @Override
  public void unbind() {
    MemberRegisterFragment target = this.target;
    // A second unbind call fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means this binding no longer refers to the fragment after
    // unbinding.
    this.target = null;

    // Clearing the fields lets the fragment stop holding on to the inflated views.
    target.et_user_name = null;
    target.et_phone_number = null;
    target.et_email = null;
    target.layout_date = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.cb_agree = null;
    target.cb_news = null;
    target.tv_next = null;
    target.pb_step = null;
    target.tv_birth_error = null;
    target.tv_agree_error = null;
    target.customWrapView = null;
  }
}
