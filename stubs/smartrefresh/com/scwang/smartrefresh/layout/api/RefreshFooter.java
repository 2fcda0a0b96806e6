// Stand-in for the unserved SmartRefreshLayout 1.0.x library: only what this app calls, written from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown below the content while it is pulled up and while loading more. */
public interface RefreshFooter {
    View getView();

    /** The pull distance as a fraction of the distance that starts loading (may exceed 1). */
    void onPulling(float percent);

    void onStartAnimating();

    void onFinish();
}
