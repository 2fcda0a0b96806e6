/*
 * Binds fourteen views of PersonalFragment's layout to its fields by id and clears them all on
 * unbind. Only the two-argument constructor exists, so the caller passes the fragment together
 * with the view whose children hold these ids. unbind may run once per binding; it nulls every
 * field, so the fragment must not touch these views afterwards.
 */
package com.velrarex.main.personal;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is absent or the view type differs, so
    // renaming an id in the layout makes binding fail as soon as this constructor runs.
    target.iv_notification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'iv_notification'", ImageView.class);
    target.view_back = Utils.findRequiredViewAsType(source, R.id.view_back, "field 'view_back'", ImageView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_sort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
    target.tv_finish_edit = Utils.findRequiredViewAsType(source, R.id.tv_finish_edit, "field 'tv_finish_edit'", NotoSansTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", NotoSansTextView.class);
    target.tv_follower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'tv_follower'", NotoSansTextView.class);
    target.tv_following_title = Utils.findRequiredViewAsType(source, R.id.tv_following_title, "field 'tv_following_title'", NotoSansTextView.class);
    target.tv_following = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'tv_following'", NotoSansTextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", NotoSansTextView.class);
    // iv_level is looked up as the custom PersonalIcon view, so the layout must declare that class
    // under this id.
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", PersonalIcon.class);
    target.tv_member_level = Utils.findRequiredViewAsType(source, R.id.tv_member_level, "field 'tv_member_level'", NotoSansTextView.class);
    target.layout_tab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layout_tab'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views, so it no longer holds the
    // old view hierarchy.
    target.iv_notification = null;
    target.view_back = null;
    target.iv_edit = null;
    target.iv_sort = null;
    target.tv_finish_edit = null;
    target.tv_title = null;
    target.tv_follower = null;
    target.tv_following_title = null;
    target.tv_following = null;
    target.tv_follow = null;
    target.iv_level = null;
    target.tv_member_level = null;
    target.layout_tab = null;
    target.viewpager = null;
  }
}
