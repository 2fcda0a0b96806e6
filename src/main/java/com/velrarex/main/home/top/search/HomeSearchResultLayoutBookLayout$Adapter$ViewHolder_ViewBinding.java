/*
 * Looks up the thumbnail, name and subtitle views of one result cell in the given item view and
 * stores them in the holder's fields, then clears them again on unbind. ButterKnife's
 * findRequiredViewAsType throws if an id is missing or the view has another type, so the cell
 * layout must carry all three ids.
 */
package com.velrarex.main.home.top.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

public class HomeSearchResultLayoutBookLayout$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeSearchResultLayoutBookLayout.Adapter.ViewHolder target;

  public HomeSearchResultLayoutBookLayout$Adapter$ViewHolder_ViewBinding(HomeSearchResultLayoutBookLayout.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", RoundedSquareImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSearchResultLayoutBookLayout.Adapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the holder's fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumbnail = null;
    target.tv_name = null;
    target.tv_subtitle = null;
  }
}
