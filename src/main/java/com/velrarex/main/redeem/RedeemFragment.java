/*
 * Shows a logged-in member a two-page pager, coupons first and points second, with a tab indicator
 * above it; a visitor instead gets PersonalVisitorFragment and no pager. The sort icon opens a
 * bottom dialog for whichever page is current. A tap in that dialog highlights the chosen row,
 * stores its index in a static field and forwards a sort code to the page's child fragment.
 * Because the indices are static, the highlighted choice carries over to later dialogs and to new
 * RedeemFragment instances. initSection must run before the adapter is set, since both the adapter
 * and the indicator size themselves from LIST_SECTION.
 */
package com.velrarex.main.redeem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.main._MainFragment;
import com.velrarex.main.personal.PersonalVisitorFragment;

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

public class RedeemFragment extends _MainFragment {
    /**
     * Values 0 to 3 are coupon sort codes and also index couponStates; the coupon dialog's
     * handlers pass them to RedeemCouponFragment.setSortingType.
     */
    public static final int IS_ACTIVE = 0;
    public static final int IS_EXPIRED = 1;
    public static final int IS_USED = 2;
    public static final int IS_EXPIRINGLY = 3;
    /**
     * Values 14 to 17 are the point sort codes passed to getRedeemPointsList; the point dialog
     * stores the row positions 0 to 3 in POINT_SELECTED_INDEX, not these codes.
     */
    public static final int IS_LESS = 14;
    public static final int IS_MANY = 15;
    public static final int IS_START = 16;
    public static final int IS_END = 17;

    @BindView(R.id.layout_tab) MagicIndicator layout_tab;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.iv_sorting) ImageView iv_sorting;
    /**
     * Each time a dialog opens, these fields are reassigned to that dialog's views, so getTextView
     * and getPointTextView always return views of the latest dialog, and null before one has
     * opened.
     */
    NotoSansTextView tv_show,tv_active,tv_expired,tv_expiringly,tv_used,tv_point_less,tv_point_many,tv_point_start_day,tv_point_end_day;
    NotoSansTextView[] tv_sortItems;
    /**
     * Exactly one slot is true after switchOn or switchPointOn runs; all slots are false until
     * then.
     */
    boolean[] couponStates = new boolean[4];
    boolean[] pointStates = new boolean[4];
    /**
     * Static, so a chosen sort survives closing the dialog and recreating the fragment; both start
     * at 0, the first row.
     */
    static int COUPON_SELECTED_INDEX;
    static int POINT_SELECTED_INDEX;
    static int SELECTED_INDEX;
    /**
     * Kept in step with the pager by Adapter.instantiateItem, so the sort handlers reach the
     * fragment that is actually displayed.
     */
    _MainFragment redeemCouponFragment,redeemPointFragment;
    List<Section> LIST_SECTION = new ArrayList<>();

    static final int PAGE_COUPON = 0;
    static final int PAGE_POINT = 1;

    /**
     * Static, defaults to PAGE_COUPON to match the pager's first item. It is set in onPageSelected
     * and, as a new RedeemFragment opens on the coupon page, from the pager when the sort icon is
     * tapped.
     */
    static int SELECTED_PAGE;

    /**
     * Each getFragment call builds a fresh RedeemFragment through newInstance.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        _MainFragment fragment = new RedeemFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before init, because init reads viewPager, layout_tab and
        // iv_sorting.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.redeem_fragment, null);
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    protected void init() {
        // A visitor gets no sections, no adapter and no sort listener, so the sort icon does
        // nothing.
        if (MemberAccount.isLogin()) {
            initSection();
            viewPager.setAdapter(new Adapter(getChildFragmentManager()));
            setUpIndicator();
            iv_sorting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current item is read directly because ViewPager does not call
                    // onPageSelected for the page shown when the adapter is first set.
                    SELECTED_PAGE = viewPager.getCurrentItem();
                    if (SELECTED_PAGE == PAGE_COUPON) {
                        showSortingDialog();
                    } else if (SELECTED_PAGE == PAGE_POINT) {
                        showSortingPointDialog();
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 is coupons and page 1 is points, the order initSection adds the
                    // sections in.
                    SELECTED_PAGE = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } else {
            setFragment(PersonalVisitorFragment.newInstance());
        }
    }

    private void setUpIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the two titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Uses the same list as Adapter.getCount, so titles and pages stay paired by
                // position.
                return LIST_SECTION.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simpleTitleView = new ColorTransitionPagerTitleView(context);
                simpleTitleView.setNormalColor(ContextCompat.getColor(context, R.color.sub_title));
                simpleTitleView.setSelectedColor(Color.parseColor("#a58662"));
                simpleTitleView.setText(getString(LIST_SECTION.get(position).string_res));
                simpleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; ViewPagerHelper.bind then carries
                        // the page change back to the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simpleTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The first indicator is built only to read its default line width; this second
                // one is the one returned.
                LinePagerIndicator linePagerIndicator=new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setRoundRadius(5);
                // The width is that default plus 40, treated as dp and converted to pixels for
                // this context's density.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, indicator.getLineWidth() + 40));
                linePagerIndicator.setColors(Color.parseColor("#a58662"));
                return linePagerIndicator;
            }
        });
        layout_tab.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events, so the title colors and the line
        // follow swipes.
        ViewPagerHelper.bind(layout_tab, viewPager);
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    private void showSortingDialog() {
        // A new dialog is built on every tap, and the text-view fields are reassigned below to its
        // views.
        final Dialog graphDialog = new Dialog(context, R.style.NoMarginDialog);
        graphDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        graphDialog.setContentView(R.layout.redeem_coupon_sorting_dialog_layout);
        // The width and gravity are written into the window's own attributes object, which makes
        // the dialog a full-width sheet anchored to the bottom.
        final WindowManager.LayoutParams params = graphDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        ImageView view_close = (ImageView) graphDialog.findViewById(R.id.view_close);
        tv_show = (NotoSansTextView) graphDialog.findViewById(R.id.tv_show);
        tv_active = (NotoSansTextView) graphDialog.findViewById(R.id.tv_active);
        tv_expired = (NotoSansTextView) graphDialog.findViewById(R.id.tv_expired);
        tv_expiringly = (NotoSansTextView) graphDialog.findViewById(R.id.tv_expiringly);
        tv_used = (NotoSansTextView) graphDialog.findViewById(R.id.tv_used);

         // The array order matches IS_ACTIVE to IS_EXPIRINGLY (0 to 3), and
         // setSortingMethodTextView recolors only the views in this array.
         tv_sortItems=new NotoSansTextView[]{tv_active, tv_expired, tv_used, tv_expiringly};

        NotoSansTextView defaultTextView = null;
        // With COUPON_SELECTED_INDEX still 0, the first dialog highlights tv_active; later dialogs
        // highlight the last row that was tapped.
        if (SELECTED_PAGE == PAGE_COUPON) {
            defaultTextView = getTextView(COUPON_SELECTED_INDEX);
            switchOn(COUPON_SELECTED_INDEX);
        }
        // When nothing is highlighted, every row keeps the colors from its layout.
        if (defaultTextView != null) {
            setSortingMethodTextView(defaultTextView);
        }
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isActive=couponStates[IS_ACTIVE];
                boolean isExpired=couponStates[IS_EXPIRED];
                boolean isUsed=couponStates[IS_USED];
                boolean isExpiringly=couponStates[IS_EXPIRINGLY];
                graphDialog.dismiss();
            }
        });

        // Each row does the same steps: set the one-hot state, recolor, remember its index
        // statically, send its code to the coupon fragment and close the dialog.
        tv_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn(IS_ACTIVE);
                setSortingMethodTextView(tv_active);
                if(SELECTED_PAGE==PAGE_COUPON){
                    COUPON_SELECTED_INDEX=IS_ACTIVE;
                    ((RedeemCouponFragment)redeemCouponFragment).setSortingType(IS_ACTIVE);
                    graphDialog.dismiss();
                }else if(SELECTED_PAGE==PAGE_POINT){
                    ((RedeemPointsFragment)redeemPointFragment).getRedeemPointsList(IS_ACTIVE);
                }
            }
        });
        tv_expired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn(IS_EXPIRED);
                setSortingMethodTextView(tv_expired);
                if(SELECTED_PAGE==PAGE_COUPON){
                    COUPON_SELECTED_INDEX=IS_EXPIRED;
                    ((RedeemCouponFragment)redeemCouponFragment).setSortingType(IS_EXPIRED);
                    graphDialog.dismiss();
                }else if(SELECTED_PAGE==PAGE_POINT){
                    ((RedeemPointsFragment)redeemPointFragment).getRedeemPointsList(IS_EXPIRED);
                }
            }
        });
        tv_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn(IS_USED);
                setSortingMethodTextView(tv_used);
                if(SELECTED_PAGE==PAGE_COUPON){
                    COUPON_SELECTED_INDEX=IS_USED;
                    ((RedeemCouponFragment)redeemCouponFragment).setSortingType(IS_USED);
                    graphDialog.dismiss();
                }else if(SELECTED_PAGE==PAGE_POINT){
                    ((RedeemPointsFragment)redeemPointFragment).getRedeemPointsList(IS_USED);
                }
            }
        });
        tv_expiringly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn(IS_EXPIRINGLY);
                setSortingMethodTextView(tv_expiringly);
                if(SELECTED_PAGE==PAGE_COUPON){
                    COUPON_SELECTED_INDEX=IS_EXPIRINGLY;
                    ((RedeemCouponFragment)redeemCouponFragment).setSortingType(IS_EXPIRINGLY);
                    graphDialog.dismiss();
                }else if(SELECTED_PAGE==PAGE_POINT){
                    ((RedeemPointsFragment)redeemPointFragment).getRedeemPointsList(IS_EXPIRINGLY);
                }
            }
        });
        graphDialog.show();
    }

    /**
     * Built the same way as the coupon dialog, but the rows map to IS_LESS to IS_END. For example,
     * tapping tv_point_start_day stores 2 and requests IS_START, which is 16.
     */
    private void showSortingPointDialog() {
        final Dialog graphDialog = new Dialog(context, R.style.NoMarginDialog);
        graphDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        graphDialog.setContentView(R.layout.redeem_point_sorting_dialog_layout);
        final WindowManager.LayoutParams params = graphDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        ImageView view_close = (ImageView) graphDialog.findViewById(R.id.view_close);


        tv_point_less = (NotoSansTextView) graphDialog.findViewById(R.id.tv_point_less);
        tv_point_many = (NotoSansTextView) graphDialog.findViewById(R.id.tv_point_many);
        tv_point_start_day = (NotoSansTextView) graphDialog.findViewById(R.id.tv_point_start_day);
        tv_point_end_day = (NotoSansTextView) graphDialog.findViewById(R.id.tv_point_end_day);

        // The order of this array matches the positions 0 to 3 used by getPointTextView and by the
        // handlers below.
        tv_sortItems=new NotoSansTextView[]{tv_point_less, tv_point_many, tv_point_start_day, tv_point_end_day};
        NotoSansTextView defaultTextView = null;
        // Falls back to 0, but it is used only if defaultTextView is found.
        int defIndex=0;
        if (SELECTED_PAGE == PAGE_POINT) {
            defaultTextView=getPointTextView(POINT_SELECTED_INDEX);
            defIndex=POINT_SELECTED_INDEX;
            switchPointOn(defIndex);
        }
        if (defaultTextView != null) {
            switchPointOn(defIndex);
            setSortingMethodTextView(defaultTextView);
        }
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphDialog.dismiss();
            }
        });
        // The cast below relies on position 1 always holding a RedeemPointsFragment, set up in
        // initSection and in instantiateItem.
        tv_point_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPointOn(0);
                setSortingMethodTextView(tv_point_less);
                if (SELECTED_PAGE == PAGE_POINT) {
                    POINT_SELECTED_INDEX = 0;
                    ((RedeemPointsFragment) redeemPointFragment).getRedeemPointsList(IS_LESS);
                    graphDialog.dismiss();
                }
            }
        });
        tv_point_many.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPointOn(1);
                setSortingMethodTextView(tv_point_many);
                if (SELECTED_PAGE == PAGE_POINT) {
                    POINT_SELECTED_INDEX = 1;
                    ((RedeemPointsFragment) redeemPointFragment).getRedeemPointsList(IS_MANY);
                    graphDialog.dismiss();
                }
            }
        });
        tv_point_start_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPointOn(2);
                setSortingMethodTextView(tv_point_start_day);
                if (SELECTED_PAGE == PAGE_POINT) {
                    POINT_SELECTED_INDEX = 2;
                    ((RedeemPointsFragment) redeemPointFragment).getRedeemPointsList(IS_START);
                    graphDialog.dismiss();
                }
            }
        });
        tv_point_end_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPointOn(3);
                setSortingMethodTextView(tv_point_end_day);
                if (SELECTED_PAGE == PAGE_POINT) {
                    POINT_SELECTED_INDEX = 3;
                    ((RedeemPointsFragment) redeemPointFragment).getRedeemPointsList(IS_END);
                    graphDialog.dismiss();
                }
            }
        });
        graphDialog.show();
    }

    /**
     * Returns null for any index outside IS_ACTIVE to IS_EXPIRINGLY, and also when no coupon
     * dialog has assigned the fields yet.
     */
    private NotoSansTextView getTextView(int index){
        switch (index){
            case IS_ACTIVE:
                return tv_active;
            case IS_EXPIRED:
                return tv_expired;
            case IS_USED:
                return tv_used;
            case IS_EXPIRINGLY:
                return tv_expiringly;
        }
        return null;
    }

    /**
     * Uses the same 0 to 3 positions that POINT_SELECTED_INDEX stores, and returns null for any
     * other value.
     */
    private NotoSansTextView getPointTextView(int index){
        switch (index){
            case 0:
                return tv_point_less;
            case 1:
                return tv_point_many;
            case 2:
                return tv_point_start_day;
            case 3:
                return tv_point_end_day;
        }
        return null;
    }

    /**
     * Clears all four slots and then sets one, which leaves exactly one true; an index outside 0
     * to 3 throws ArrayIndexOutOfBoundsException.
     */
    private void switchOn(int index) {
        for (int i = 0; i < couponStates.length; i++) {
            couponStates[i] = false;
        }
        couponStates[index] = true;
    }

    private void switchPointOn(int index) {
        for (int i = 0; i < pointStates.length; i++) {
            pointStates[i] = false;
        }
        pointStates[index] = true;
    }

    /**
     * Compares by reference against tv_sortItems, giving the match one color and every other row
     * another; a view not in the array leaves all rows in the unselected color.
     */
    private void setSortingMethodTextView(NotoSansTextView sortingMethodTextView) {
        for (NotoSansTextView notoSansTextView : tv_sortItems) {
            if (notoSansTextView == sortingMethodTextView) {
                notoSansTextView.setTextColor(Color.parseColor("#2A2A2A"));
            } else {
                notoSansTextView.setTextColor(Color.parseColor("#B8B8B8"));
            }
        }
    }

    /**
     * The list is cleared first so a repeated call does not add duplicate pages. The order of the
     * adds fixes coupon at position 0 and points at position 1, as getItem and instantiateItem
     * expect.
     */
    protected void initSection() {
        LIST_SECTION.clear();

        Section section_coupon = new Section();
        section_coupon.string_res = R.string.redeem_coupon_fragment_title;
        section_coupon.fragmentFactory = RedeemCouponFragment.getFragmentFactory();
        // The instance is kept so the sort dialogs can call it directly. Adapter.getItem hands out
        // this same object, and Adapter.instantiateItem replaces it with any page the pager reuses.
        redeemCouponFragment= section_coupon.fragmentFactory.getFragment();
        LIST_SECTION.add(section_coupon);

        Section shop = new Section();
        shop.string_res = R.string.redeem_points_fragment_title;
        shop.fragmentFactory = RedeemPointsFragment.getFragmentFactory();
        redeemPointFragment= shop.fragmentFactory.getFragment();
        LIST_SECTION.add(shop);

    }

    /**
     * Pairs a title string resource with the factory that makes that page's fragment.
     */
    class Section {
        public int string_res;
        public FragmentFactory fragmentFactory;
    }

    /**
     * Runs on the child fragment manager, so its pages belong to this fragment.
     */
    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return LIST_SECTION.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 is treated as the points page; there are only two, since
            // getCount uses LIST_SECTION.
            if (position == 0) {
                return redeemCouponFragment;
            } else {
                return redeemPointFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter calls getItem only when its manager has no fragment for this
            // position. After the pages are restored, the manager's instance is returned here, and
            // it replaces the field.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                redeemCouponFragment = (_MainFragment) fragment;
            } else {
                redeemPointFragment = (_MainFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same Section entries as the indicator, resolved against this
            // fragment's resources.
            return getString(LIST_SECTION.get(position).string_res);
        }
    }
}
