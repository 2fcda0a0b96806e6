/*
 * Binds MemberForgotPwFragment's view fields and its area-code click handler to an inflated
 * layout, and clears them again. The constructor looks up each required ID in source, checks its
 * type and assigns it straight to the fragment's fields, so those fields cannot be private. It
 * also routes clicks on the area-code button through a DebouncingOnClickListener to
 * onClickAreaCode. unbind may run once after construction: it nulls every bound field and detaches
 * the click listener, and a second call throws.
 */
package com.velrarex.main.member.login_before;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.DatePickerLayout;
import com.velrarex.common.view.EdittextWithInfoLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

public class MemberForgotPwFragment_ViewBinding implements Unbinder {
    private MemberForgotPwFragment target;
    /**
     * Holds the area-code button so that unbind can remove its click listener.
     */
    private View view2131296378;

    public MemberForgotPwFragment_ViewBinding(final MemberForgotPwFragment target, View source) {
        this.target = target;
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        target.et_user_name_card = Utils.findRequiredViewAsType(source, R.id.et_user_name_card, "field 'et_user_name_card'", NotoSansTextView.class);
        target.et_email_card = Utils.findRequiredViewAsType(source, R.id.et_email_card, "field 'et_email_card'", EdittextWithInfoLayout.class);
        target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EdittextWithInfoLayout.class);
        target.pb_step = Utils.findRequiredViewAsType(source, R.id.pb_step, "field 'pb_step'", MagicProgressBar.class);
        target.layout_date = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layout_date'", DatePickerLayout.class);
        target.tv_subtitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subtitle2, "field 'tv_subtitle2'", NotoSansTextView.class);
        target.tv_birth_error = Utils.findRequiredViewAsType(source, R.id.tv_birth_error, "field 'tv_birth_error'", NotoSansTextView.class);
        target.customWrapView = Utils.findRequiredViewAsType(source, R.id.customWrapView, "field 'customWrapView'", CustomWrapView.class);
        target.ll_area_code = Utils.findRequiredViewAsType(source, R.id.ll_area_code, "field 'll_area_code'", LinearLayout.class);
        // The button is looked up once and then cast. The same view is used both as the field
        // value and as the host of the click listener, and the lookup message names both the field
        // and the method.
        View view = Utils.findRequiredView(source, R.id.btn_area_code, "field 'btn_area_code' and method 'onClickAreaCode'");
        target.btn_area_code = Utils.castView(view, R.id.btn_area_code, "field 'btn_area_code'", Button.class);
        view2131296378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClickAreaCode(clickedView);
            }
        });
        target.cb_year = Utils.findRequiredViewAsType(source, R.id.cb_year, "field 'cb_year'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MemberForgotPwFragment target = this.target;
        // target is nulled on the first unbind, so a repeated call ends here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_next = null;
        target.et_user_name_card = null;
        target.et_email_card = null;
        target.et_phone_number = null;
        target.pb_step = null;
        target.layout_date = null;
        target.tv_subtitle2 = null;
        target.tv_birth_error = null;
        target.customWrapView = null;
        target.ll_area_code = null;
        target.btn_area_code = null;
        target.cb_year = null;
        // Detaches the listener so the button no longer calls into the fragment after unbinding.
        view2131296378.setOnClickListener(null);
        view2131296378 = null;
    }
}
