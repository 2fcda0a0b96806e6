package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for HTML fragments from the content database (article bodies). load wraps the fragment
 * in a page that links the app's stylesheet, assets/Default.css.
 */
public class CustomWebView extends WebView {

    public static final String ASSET_BASE_URL = "file:///android_asset/";

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Shows an HTML fragment. Relative links and the stylesheet resolve against baseUrl, or
     * against the app's assets when it is null. A null fragment shows an empty page.
     */
    public void load(String html, String baseUrl) {
        String body = html != null ? html : "";
        String page = "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + ASSET_BASE_URL + "Default.css\" />"
                + "</head><body>" + body + "</body></html>";
        loadDataWithBaseURL(baseUrl != null ? baseUrl : ASSET_BASE_URL, page, "text/html", "utf-8", null);
    }
}
