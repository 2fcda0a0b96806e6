// Stand-in for the unserved MagicIndicator library: only what this app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark drawn under the titles; it is given the title views and follows the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in page order; their left/right are in the indicator's coordinates. */
    void onTitleViewsChanged(List<View> titleViews);
}
