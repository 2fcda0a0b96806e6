// Stand-in for the unserved SmartRefreshLayout 1.0.x library: only what this app calls, written from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/** What the refresh and load-more listeners are handed: the layout itself. */
public interface RefreshLayout {
    ViewGroup getLayout();
}
