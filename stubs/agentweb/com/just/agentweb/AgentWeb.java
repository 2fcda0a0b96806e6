// Stand-in for the unserved AgentWeb library: only what this app calls, written from its callers.
package com.just.agentweb;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * An android.webkit.WebView put into a parent view, built step by step:
 * with(fragment).setAgentWebParent(parent, params).useDefaultIndicator().setWebViewClient(client)
 * .setMainFrameErrorView(layout, clickId).createAgentWeb().ready().go(url).
 * The default indicator is a thin progress bar along the top while a page loads; the error view
 * covers the page when the main page fails to load, and a tap on it (or on its view clickId)
 * loads the page again.
 */
public class AgentWeb {
    private final WebView webView;
    private final WebLifeCycle lifeCycle;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.lifeCycle = new WebLifeCycle(webView);
    }

    /**
     * Only a Fragment host can be given in this stub, while the AgentWeb library also offers
     * with(Activity).
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireContext());
    }

    public WebLifeCycle getWebLifeCycle() {
        return lifeCycle;
    }

    public static class AgentBuilder {
        final Context context;
        ViewGroup parent;
        ViewGroup.LayoutParams params;
        boolean indicator;
        WebViewClient client;
        int errorLayout = -1;
        int errorClickId = -1;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.indicator = true;
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            builder.client = client;
            return this;
        }

        /** layout: shown when the main page fails; clickId: the view in it that reloads, -1 for all of it. */
        public CommonBuilder setMainFrameErrorView(int layout, int clickId) {
            builder.errorLayout = layout;
            builder.errorClickId = clickId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(builder);
        }
    }

    public static class PreAgentWeb {
        private final AgentBuilder builder;
        private AgentWeb agentWeb;

        PreAgentWeb(AgentBuilder builder) {
            this.builder = builder;
        }

        /** Builds the views and puts them into the parent. */
        public PreAgentWeb ready() {
            if (agentWeb == null) agentWeb = build(builder);
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            if (url != null && !url.isEmpty()) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    private static AgentWeb build(final AgentBuilder b) {
        Context context = b.context;
        final FrameLayout frame = new FrameLayout(context);
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        final ProgressBar progress;
        if (b.indicator) {
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            progress.setVisibility(View.GONE);
            int height = (int) (3 * context.getResources().getDisplayMetrics().density);
            frame.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progress = null;
        }

        final View[] errorView = new View[1];
        final WebViewClient client = b.client != null ? b.client : new WebViewClient();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (errorView[0] != null) errorView[0].setVisibility(View.GONE);
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && b.errorLayout != -1) {
                    if (errorView[0] == null) {
                        errorView[0] = LayoutInflater.from(view.getContext()).inflate(b.errorLayout, frame, false);
                        View reload = b.errorClickId == -1 ? errorView[0] : errorView[0].findViewById(b.errorClickId);
                        if (reload != null) {
                            reload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.reload();
                                }
                            });
                        }
                        frame.addView(errorView[0]);
                    }
                    errorView[0].setVisibility(View.VISIBLE);
                }
                client.onReceivedError(view, request, error);
            }
        });

        b.parent.addView(frame, b.params);
        return new AgentWeb(webView);
    }
}
