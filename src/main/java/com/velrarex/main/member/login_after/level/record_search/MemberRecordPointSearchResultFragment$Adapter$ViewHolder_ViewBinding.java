/*
 * Fills the three text fields of a point result row from its item view and clears them again.
 * ButterKnife.bind runs this when the ViewHolder is created, and unbind throws if it is called
 * twice.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class MemberRecordPointSearchResultFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the guard in unbind checks.
   */
  private MemberRecordPointSearchResultFragment.Adapter.ViewHolder target;

  public MemberRecordPointSearchResultFragment$Adapter$ViewHolder_ViewBinding(MemberRecordPointSearchResultFragment.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups: the row layout must contain all three ids as TextViews, or binding throws.
    target.tv_changed_point = Utils.findRequiredViewAsType(source, R.id.tv_changed_point, "field 'tv_changed_point'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberRecordPointSearchResultFragment.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_changed_point = null;
    target.tv_time = null;
    target.tv_date = null;
  }
}
