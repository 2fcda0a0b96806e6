// Stand-in for the unserved AgentWeb library: only what this app calls, written from its callers.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Passes the host's lifecycle on to the WebView. */
public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    /** Stops loading, takes the WebView off the screen and frees it. */
    public void onDestroy() {
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
