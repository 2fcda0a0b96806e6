/*
 * Binds the four view fields of MemberRecordFragment from its root view and clears them again on
 * unbind. Each field is looked up by id and checked against its expected view type.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberRecordFragment_ViewBinding implements Unbinder {
    private MemberRecordFragment target;

    @UiThread
    public MemberRecordFragment_ViewBinding(MemberRecordFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name is used in that error.
        target.tv_purchase = Utils.findRequiredViewAsType(source, R.id.tv_purchase, "field 'tv_purchase'", TextView.class);
        target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
        target.layout_member_record_point = Utils.findRequiredViewAsType(source, R.id.layout_member_record_point, "field 'layout_member_record_point'", MemberRecordPointLayout.class);
        target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", NotoSansTextView.class);
    }

    @Override
    public void unbind() {
        MemberRecordFragment target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_purchase = null;
        target.tv_point = null;
        target.layout_member_record_point = null;
        target.tv_header = null;
    }
}
