/*
 * Shows a bundled HTML page in a WebView, chosen by a type string. "privacy" sets the wrapper's
 * title and loads the privacy page; "tnc" loads the terms page. The type is kept both in a field
 * and in the arguments bundle. That lets it be read back when the field is empty, as when the
 * system rebuilds the fragment from its arguments.
 */
package com.velrarex.main.member.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velrarex.common.view.CustomWrapView;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;

public class MemberSettingTermsFragment extends _MainFragment {

    private WebView wv_context;
    private NotoSansTextView tv_tnc;
    private CustomWrapView customWrapView;

    private String type;

    /**
     * The type goes into the arguments as well as the field, since only the arguments survive
     * recreation.
     */
    public static _MainFragment newInstance(String type) {
        MemberSettingTermsFragment fragment = new MemberSettingTermsFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.member_setting_terms_fragment, null);

        findViewById(layout);

        // Falls back to the saved argument only when the field was not set.
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }

        init();

        return layout;
    }


    protected void findViewById(ViewGroup layout) {
        wv_context = (WebView) layout.findViewById(R.id.wv_context);
        customWrapView = (CustomWrapView) layout.findViewById(R.id.customWrapView);
    }

    protected void init() {

        // Any other type value loads no page, though the settings below are still applied.
        if (type.equals("privacy")) {
            customWrapView.setMainTitle(getString(R.string.member_register_fragment_cb_agree_link_span_label1));
            wv_context.loadUrl("file:///android_asset/velrarex_privacy.html");
        } else if (type.equals("tnc")) {
            wv_context.loadUrl("file:///android_asset/velrarex_tnc.html");
        }

        WebSettings webSettings = wv_context.getSettings();
        // Built-in zoom lets the user pinch to zoom the loaded document.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);


    }

    @Override
    protected boolean showMenu() {
        return false;
    }
}
