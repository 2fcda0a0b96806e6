// Stand-in for the unserved SmartRefreshLayout 1.0.x library: only what this app calls, written from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while it is pulled down and while refreshing. */
public interface RefreshHeader {
    View getView();

    /** The pull distance as a fraction of the distance that starts a refresh (may exceed 1). */
    void onPulling(float percent);

    void onStartAnimating();

    void onFinish();
}
