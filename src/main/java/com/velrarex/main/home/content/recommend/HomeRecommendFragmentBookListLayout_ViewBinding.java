/*
 * Fills the layout's "more" text view and its RecyclerView by looking up their required ids and
 * casting them, and nulls them again on unbind. After one unbind, a second call throws.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

public class HomeRecommendFragmentBookListLayout_ViewBinding implements Unbinder {
  private HomeRecommendFragmentBookListLayout target;

  /**
   * The layout is itself a View, so it serves both as the object to fill and as the root to
   * search.
   */
  public HomeRecommendFragmentBookListLayout_ViewBinding(HomeRecommendFragmentBookListLayout target) {
    this(target, target);
  }

  public HomeRecommendFragmentBookListLayout_ViewBinding(HomeRecommendFragmentBookListLayout target,
      View source) {
    this.target = target;

    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", NotoSansTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFragmentBookListLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_more = null;
    target.recyclerView = null;
  }
}
