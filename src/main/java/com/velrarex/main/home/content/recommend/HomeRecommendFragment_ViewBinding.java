/*
 * Connects the recommend fragment's section fields to views in its inflated layout and clears them
 * on unbind. The banner, news, book list, this-week and theme-topic sections are bound as their
 * own layout classes, while the three shadow views are bound as plain View. A second unbind
 * throws, since the first sets target to null.
 */
package com.velrarex.main.home.content.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.hk.R;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  private HomeRecommendFragment target;

  public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view is
    // not of the requested class.
    target.layout_banner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layout_banner'", HomeRecommendFragmentBannerLayout.class);
    target.layout_banner_shadow = Utils.findRequiredView(source, R.id.layout_banner_shadow, "field 'layout_banner_shadow'");
    target.layout_news = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layout_news'", HomeRecommendFragmentNewsLayout.class);
    target.layout_news_shadow = Utils.findRequiredView(source, R.id.layout_news_shadow, "field 'layout_news_shadow'");
    target.layout_book_list = Utils.findRequiredViewAsType(source, R.id.layout_book_list, "field 'layout_book_list'", HomeRecommendFragmentBookListLayout.class);
    target.layout_this_week = Utils.findRequiredViewAsType(source, R.id.layout_this_week, "field 'layout_this_week'", HomeRecommendFragmentThisWeekLayout.class);
    target.layout_theme_topic = Utils.findRequiredViewAsType(source, R.id.layout_theme_topic, "field 'layout_theme_topic'", HomeRecommendFragmentThemeTopicLayout.class);
    target.layout_theme_topic_shadow = Utils.findRequiredView(source, R.id.layout_theme_topic_shadow, "field 'layout_theme_topic_shadow'");
  }

  @Override
  public void unbind() {
    HomeRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views once bindings are cleared.
    target.layout_banner = null;
    target.layout_banner_shadow = null;
    target.layout_news = null;
    target.layout_news_shadow = null;
    target.layout_book_list = null;
    target.layout_this_week = null;
    target.layout_theme_topic = null;
    target.layout_theme_topic_shadow = null;
  }
}
