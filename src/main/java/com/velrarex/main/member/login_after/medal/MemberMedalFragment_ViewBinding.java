/*
 * Binds MemberMedalFragment's two text views, medal list and action container to its fields when
 * ButterKnife.bind runs in onCreateView, and clears those fields on unbind.
 */
package com.velrarex.main.member.login_after.medal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class MemberMedalFragment_ViewBinding implements Unbinder {
  private MemberMedalFragment target;

  /**
   * Each lookup throws, naming the field, if the id is missing from the inflated layout or the
   * view has a different class, so onCreateView fails rather than leaving a field null.
   */
  public MemberMedalFragment_ViewBinding(MemberMedalFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", NotoSansTextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", NotoSansTextView.class);
    target.rv_medal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rv_medal'", RecyclerView.class);
    target.ll_medal_list = Utils.findRequiredViewAsType(source, R.id.ll_medal_list, "field 'll_medal_list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberMedalFragment target = this.target;
    // A second unbind throws because target is already null. After a successful unbind, the
    // fragment's four bound fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subtitle = null;
    target.rv_medal = null;
    target.ll_medal_list = null;
  }
}
