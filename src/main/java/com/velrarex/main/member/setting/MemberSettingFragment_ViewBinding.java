/*
 * Attaches the views of a MemberSettingFragment from an inflated layout and later detaches them.
 * The constructor looks up each required view by id in source, checks its class and stores it in
 * the matching fragment field. unbind clears those same fields and drops the target, so the
 * fragment no longer holds the views. unbind may run only once after construction, since a second
 * call finds target null and throws.
 */
package com.velrarex.main.member.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.FacebookButton;
import com.velrarex.hk.R;

public class MemberSettingFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks that the bindings have been cleared.
   */
  private MemberSettingFragment target;

  public MemberSettingFragment_ViewBinding(MemberSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // class; the quoted string names the field in that error.
    target.tv_lang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tv_lang'", TextView.class);
    target.switch_push = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'switch_push'", SwitchCompat.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_terms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tv_terms'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.tv_member_info = Utils.findRequiredViewAsType(source, R.id.tv_member_info, "field 'tv_member_info'", TextView.class);
    target.tv_change_pw = Utils.findRequiredViewAsType(source, R.id.tv_change_pw, "field 'tv_change_pw'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.btn_facebook = Utils.findRequiredViewAsType(source, R.id.btn_facebook, "field 'btn_facebook'", FacebookButton.class);
    target.rl_member_account = Utils.findRequiredViewAsType(source, R.id.rl_member_account, "field 'rl_member_account'", RelativeLayout.class);
    target.rl_change_password = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be nulled first while the fragment's views are still cleared
    // through it.
    MemberSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_lang = null;
    target.switch_push = null;
    target.tv_version = null;
    target.tv_terms = null;
    target.tv_contact = null;
    target.tv_member_info = null;
    target.tv_change_pw = null;
    target.tv_logout = null;
    target.btn_facebook = null;
    target.rl_member_account = null;
    target.rl_change_password = null;
  }
}
