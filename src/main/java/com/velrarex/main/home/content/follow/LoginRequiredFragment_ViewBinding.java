/*
 * Points LoginRequiredFragment's btn_login at the view with that ID in the source view, failing if
 * it is missing or not a TextView. unbind clears the field again.
 */
package com.velrarex.main.home.content.follow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class LoginRequiredFragment_ViewBinding implements Unbinder {
  private LoginRequiredFragment target;

  public LoginRequiredFragment_ViewBinding(LoginRequiredFragment target, View source) {
    this.target = target;

    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginRequiredFragment target = this.target;
    // target is nulled before the field, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
  }
}
