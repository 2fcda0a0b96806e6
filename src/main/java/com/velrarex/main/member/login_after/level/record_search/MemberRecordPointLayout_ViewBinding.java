/*
 * Binds the eleven view fields of a MemberRecordPointLayout to views found by resource id, and
 * sets them back to null on unbind. The two-argument constructor does all the lookups at once, and
 * unbind reverses them. Each lookup is required, so a view whose id is missing, or has the wrong
 * type, makes construction fail with an exception that names the field.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberRecordPointLayout_ViewBinding implements Unbinder {
  /**
   * Holds the object whose fields were filled, so unbind can clear them; unbind sets it to null to
   * mark that the binding is spent.
   */
  private MemberRecordPointLayout target;

  public MemberRecordPointLayout_ViewBinding(MemberRecordPointLayout target) {
    // Uses the target as its own search root, so the layout's own view tree must contain every id
    // looked up below.
    this(target, target);
  }

  public MemberRecordPointLayout_ViewBinding(MemberRecordPointLayout target, View source) {
    this.target = target;

    // The quoted field text is used only to build the error message when the lookup fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tv_add_start_date = Utils.findRequiredViewAsType(source, R.id.tv_add_start_date, "field 'tv_add_start_date'", NotoSansTextView.class);
    target.tv_card_end_date = Utils.findRequiredViewAsType(source, R.id.tv_card_end_date, "field 'tv_card_end_date'", NotoSansTextView.class);
    target.tv_add_money = Utils.findRequiredViewAsType(source, R.id.tv_add_money, "field 'tv_add_money'", NotoSansTextView.class);
    target.tv_add_count = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'tv_add_count'", NotoSansTextView.class);
    target.tv_add_point = Utils.findRequiredViewAsType(source, R.id.tv_add_point, "field 'tv_add_point'", NotoSansTextView.class);
    target.tv_this_year_expire = Utils.findRequiredViewAsType(source, R.id.tv_this_year_expire, "field 'tv_this_year_expire'", NotoSansTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.row_add_point = Utils.findRequiredViewAsType(source, R.id.row_add_point, "field 'row_add_point'", RelativeLayout.class);
    target.row_this_year_expire = Utils.findRequiredViewAsType(source, R.id.row_this_year_expire, "field 'row_this_year_expire'", RelativeLayout.class);
    target.ll_expires = Utils.findRequiredViewAsType(source, R.id.ll_expires, "field 'll_expires'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local first, so the field can be nulled before the view fields are
    // cleared.
    MemberRecordPointLayout target = this.target;
    // Calling unbind a second time throws instead of doing nothing, because the target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tv_add_start_date = null;
    target.tv_card_end_date = null;
    target.tv_add_money = null;
    target.tv_add_count = null;
    target.tv_add_point = null;
    target.tv_this_year_expire = null;
    target.recyclerView = null;
    target.row_add_point = null;
    target.row_this_year_expire = null;
    target.ll_expires = null;
  }
}
