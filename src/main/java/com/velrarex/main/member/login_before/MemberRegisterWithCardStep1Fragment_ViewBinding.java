/*
 * Connects each @BindView field of MemberRegisterWithCardStep1Fragment to its view in the inflated
 * layout, and unbind sets the same fields back to null. ButterKnife.bind in the fragment's
 * onCreateView finds and constructs this class.
 */
package com.velrarex.main.member.login_before;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.DatePickerLayout;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

public class MemberRegisterWithCardStep1Fragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private MemberRegisterWithCardStep1Fragment target;

  public MemberRegisterWithCardStep1Fragment_ViewBinding(MemberRegisterWithCardStep1Fragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // field name goes into that error message.
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", NotoSansTextView.class);
    target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", NotoSansTextView.class);
    target.pb_step = Utils.findRequiredViewAsType(source, R.id.pb_step, "field 'pb_step'", MagicProgressBar.class);
    target.et_card_num = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'et_card_num'", EdittextWithInfoLayout.class);
    target.layout_date = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layout_date'", DatePickerLayout.class);
    target.tv_birth_error = Utils.findRequiredViewAsType(source, R.id.tv_birth_error, "field 'tv_birth_error'", NotoSansTextView.class);
    target.cb_year = Utils.findRequiredViewAsType(source, R.id.cb_year, "field 'cb_year'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MemberRegisterWithCardStep1Fragment target = this.target;
    // A second unbind fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the fragment from holding onto its views after unbinding.
    target.tv_next = null;
    target.tv_skip = null;
    target.pb_step = null;
    target.et_card_num = null;
    target.layout_date = null;
    target.tv_birth_error = null;
    target.cb_year = null;
  }
}
