/*
 * Shows a web page inside a fragment through AgentWeb, which builds its web view into
 * mLinearLayout, loads the url, and receives the fragment's resume and destroy calls. The url
 * comes from newInstance or, when the field is null, from the arguments bundle. It is resolved in
 * onCreateView right before init loads it.
 */
package com.velrarex.main.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.hk.R;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.just.agentweb.AgentWeb;

public class InAppBrowserFragment extends _MainFragment {

  @BindView(R.id.mLinearLayout)
  LinearLayout mLinearLayout;

  AgentWeb webView;

  String url;

  private static final String ARG_URL = "url";

  /**
   * The url is kept in a field and in the fragment arguments, and must be set before onCreateView,
   * because init loads it straight away.
   */
  public static _MainFragment newInstance(final String url) {
    InAppBrowserFragment target = new InAppBrowserFragment();
    Bundle args = new Bundle();
    args.putString(ARG_URL, url);
    target.setArguments(args);
    target.url = url;
    return target;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.in_app_browser_fragment, null);
    ButterKnife.bind(this, view);

    // A fragment rebuilt by the system comes back without the field set, so the copy saved in the
    // arguments is used instead.
    if (url == null && getArguments() != null) {
      url = getArguments().getString(ARG_URL);
    }

    init();

    return view;
  }

  @Override
  protected boolean showMenu() {
    return false;
  }

  protected void init() {
    // Must run after ButterKnife.bind, because mLinearLayout is the parent. The -1, -1 layout
    // params mean match_parent, so the web view fills that container.
    webView = AgentWeb.with(this)
      .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
      .useDefaultIndicator()
      .setWebViewClient(mWebViewClient)
      .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
      .createAgentWeb()
      .ready()
      .go(this.url);
  }

  private WebViewClient mWebViewClient = new WebViewClient() {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      LogUtils.debug(TAG, "mWebViewClient url : " + url);
    }
  };

  @Override
  public void onDestroyView() {
    // webView is only assigned in init, so both lifecycle hooks depend on onCreateView having run
    // first.
    this.webView.getWebLifeCycle().onDestroy();

    super.onDestroyView();
  }

  @Override
  public void onResume() {
    this.webView.getWebLifeCycle().onResume();
    super.onResume();
  }
}
