// Stand-in for the unserved MagicIndicator library: only what this app calls, written from its callers.
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator forwards to the navigator it hosts: the pager's page events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
