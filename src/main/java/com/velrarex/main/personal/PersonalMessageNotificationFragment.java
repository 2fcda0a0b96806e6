/*
 * Shows a two-tab screen: a tab strip above a pager whose pages are child fragments built from
 * factories. onCreateView looks up the pager and the tab strip, then init fills LIST_SECTION,
 * attaches the page adapter and builds the tab indicator. Both the page adapter and the indicator
 * adapter read LIST_SECTION for their counts and title strings, so the list must be filled before
 * either is attached. A back press is first reported to an optional Listener, and then the base
 * class decides how it is handled.
 */
package com.velrarex.main.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PersonalMessageNotificationFragment extends _MainFragment {

    /**
     * Returns the base type, so callers only see it as a _MainFragment; this screen takes no
     * arguments.
     */
    public static _MainFragment newInstance() {
        _MainFragment fragment = new PersonalMessageNotificationFragment();
        return fragment;
    }

    ViewPager viewPager;
    MagicIndicator layout_tab;
    Listener listener;
    /**
     * Holds one Section per tab, in tab order. The index into this list is the pager position and
     * also the tab index, for both adapters.
     */
    List<Section> LIST_SECTION = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.personal_message_notification_fragment, null);
        // Must run before init, because init and setUpIndicator use viewPager and layout_tab
        // straight away.
        findViewById(view);
        init();
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void findViewById(ViewGroup view) {
        layout_tab = view.findViewById(R.id.layout_tab);
        viewPager = view.findViewById(R.id.viewpager);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    /**
     * The order matters: the sections must exist before the adapter asks for its count, and the
     * indicator is bound only after the pager has an adapter to follow.
     */
    protected void init() {
        initSection();
        viewPager.setAdapter(new Adapter(getChildFragmentManager()));
        setUpIndicator();
    }

    private void setUpIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the tab titles evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return LIST_SECTION.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title's color blends between the normal color and the selected color while
                // the pager scrolls between pages.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.sub_title));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#a58662"));
                simplePagerTitleView.setText(getString(LIST_SECTION.get(index).string_res));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that tab, and the bound indicator
                        // then follows the pager.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This first indicator is never returned; it is used only to read its default line
                // width for the width calculation below.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                LinePagerIndicator roundRectIndicator = new LinePagerIndicator(context);
                roundRectIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                roundRectIndicator.setRoundRadius(5);
                // The line width is the default width plus 40, converted from dp to pixels. If the
                // default were 0, a 2x-density screen would get 80 px.
                roundRectIndicator.setLineWidth(UIUtil.dip2px(context, indicator.getLineWidth()+40));
                roundRectIndicator.setColors(Color.parseColor("#a58662"));
                return roundRectIndicator;
            }
        });
        layout_tab.setNavigator(commonNavigator);
        // Links the pager's page and scroll callbacks to the tab strip, so swipes move the
        // indicator and change the title colors.
        ViewPagerHelper.bind(layout_tab, viewPager);
    }

    protected void initSection() {
        // Clearing first stops a second init, when the view is recreated, from adding the two tabs
        // again.
        LIST_SECTION.clear();
        Section bookSection = new Section();
        bookSection.string_res = R.string.personal_message_fragment_title;
        // The factory, not a fragment, is stored, so each page fragment is created only when the
        // pager asks for it.
        bookSection.fragmentFactory = PersonalMessageFragment.getFragmentFactory();
        LIST_SECTION.add(bookSection);
        Section bundleSection = new Section();
        bundleSection.string_res = R.string.personal_notification_fragment_title;
        bundleSection.fragmentFactory = PersonalNotificationFragment.getFragmentFactory();
        LIST_SECTION.add(bundleSection);
    }

    /**
     * One tab: a string resource for its title and a factory that creates its page fragment.
     */
    class Section {
        public int string_res;
        public _MainFragment.FragmentFactory fragmentFactory;
    }

    /**
     * Built on the child fragment manager, so page fragments belong to this fragment.
     * FragmentPagerAdapter calls getItem only when no fragment for that position is held yet.
     */
    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return LIST_SECTION.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Creates a fresh fragment from the section's factory each time the pager needs one.
            return LIST_SECTION.get(i).fragmentFactory.getFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(LIST_SECTION.get(position).string_res);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The listener is optional; when it is set, it hears about every back press, whatever the
        // base class then returns.
        if (this.listener != null) this.listener.onBack();
        return super.onBackPressed();
    }

    public interface Listener {
        void onBack();
    }

}
