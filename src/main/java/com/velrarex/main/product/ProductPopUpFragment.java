/*
 * Shows a product title and an HTML description in a pop-up screen. newInstance puts the title and
 * description into fields, and onCreateView inflates the layout, binds the views, then calls
 * config. config sets the title, wraps the description in an HTML page that links a stylesheet
 * from the app assets, loads it into the WebView with its settings, and sends back taps to the
 * hosting activity.
 */
package com.velrarex.main.product;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;

public class ProductPopUpFragment extends _MainFragment {


    @BindView(R.id.view_back)
    ImageView view_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wv_context)
    WebView wv_context;

    private String title;
    private String desc;

    public interface Listener {
        void backPersonalPage();
    }

    /**
     * The values go straight into fields on the new instance, and config reads them once the view
     * is created.
     */
    public static _MainFragment newInstance(String title, String desc) {
        ProductPopUpFragment fragment = new ProductPopUpFragment();
        fragment.title = title;
        fragment.desc = desc;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before config runs, because config writes to tv_title, wv_context and
        // view_back.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.product_book_fragment_popup, null);
        ButterKnife.bind(this, viewGroup);
        config();
        return viewGroup;
    }

    private void config() {
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        // A null or empty description is replaced by a string resource, so the next check passes
        // whenever that resource is non-empty.
        if(TextUtils.isEmpty(desc)) {
            desc = getString(R.string.category_life_ftagment_no_description);
        }
        if (!TextUtils.isEmpty(desc)) {
            tv_title.setText(title);
            String data = "<link rel=\"stylesheet\" type=\"text/css\" href=\"Default.css\" /><html><body>" + desc + "</body></html>";
            wv_context.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
            WebSettings webSettings = wv_context.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSaveFormData(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowContentAccess(true);
            // Both file-URL access setters are only called on API level 16 and above.
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setAllowFileAccessFromFileURLs(false);
            }
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setAppCacheEnabled(false);
            webSettings.setDatabaseEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        }
        // The back icon uses the activity's own back handling rather than removing this fragment
        // itself.
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * Reports false to the base fragment's menu check.
     */
    @Override
    protected boolean showMenu() {
        return false;
    }


}
