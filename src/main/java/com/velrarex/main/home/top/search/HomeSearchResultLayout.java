/*
 * Shows search results as two swipeable pages, books and users, with a tab strip kept in step with
 * the ViewPager. The fragment pushes results through setBookResult, loadMoreBook and
 * setUserResult. Each setter swaps in a new page view and calls notifyDataSetChanged, and because
 * the adapter reports POSITION_NONE the pager removes both pages and instantiates them again from
 * the current fields. Book events are forwarded to Listener, while a user tap opens that user's
 * PersonalFragment through MainActivity.
 */
package com.velrarex.main.home.top.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.search.User;
import com.velrarex.hk.R;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.main.MainActivity;
import com.velrarex.main.personal.PersonalFragment;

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

public class HomeSearchResultLayout extends LinearLayout {

    /**
     * Titles are read once when the class loads, from the application context; their count sets
     * the number of tabs.
     */
    private static final String TAB_TITLE[] = new String[]{
            MyApplication.getContext().getString(R.string.home_search_result_layout_book_layout_title),
            MyApplication.getContext().getString(R.string.home_search_result_layout_user_layout_title)
    };

    Context context;
    MagicIndicator layout_tab;
    ViewPager viewPager;
    /**
     * Page views replaced by the setters; they stay null until the first result, and
     * instantiateItem adds nothing for a null page.
     */
    LinearLayout layout_book, layout_user;

    HomeSearchResultLayoutBookListLayout layout_book_list;

    Listener listener;
    Adapter adapter;

    public HomeSearchResultLayout(Context context) {
        super(context);
        init();
    }

    public HomeSearchResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init() {
        context = getContext();
        // Hook for subclasses that runs before inflation, so an override cannot use layout_tab or
        // viewPager yet.
        initSubLayout();
        View v = LayoutInflater.from(context).inflate(R.layout.home_search_result_layout, this);

        layout_tab = v.findViewById(R.id.layout_tab);
        viewPager = v.findViewById(R.id.viewpager);

        adapter = new Adapter();
        viewPager.setAdapter(adapter);

        setUpIndicator();
    }

    private void setUpIndicator()
    {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLE.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                SimplePagerTitleView cpt = new ColorTransitionPagerTitleView(context);
                cpt.setNormalColor(ContextCompat.getColor(context, R.color.sub_title));
                cpt.setSelectedColor(Color.parseColor("#a58662"));
                cpt.setText(TAB_TITLE[index]);
                cpt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap moves the pager; ViewPagerHelper.bind below makes the strip
                        // follow swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return cpt;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This indicator is built only to read its default line width; the returned
                // indicator2 is that width plus 40, passed through dip2px, with rounded ends and
                // the selected title color.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);

                LinePagerIndicator indicator2 = new LinePagerIndicator(context);
                indicator2.setMode(2);
                indicator2.setRoundRadius(5.0f);
                indicator2.setLineWidth(UIUtil.dip2px(context, indicator.getLineWidth() + 40.0f));
                indicator2.setColors(Color.parseColor("#a58662"));

                return indicator2;
            }
        });

        layout_tab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(layout_tab, viewPager);
    }


    public void setUserResult(List<User> users){
        // A non-empty list gets a user list whose taps open the profile; null or empty gets the
        // not-found layout.
        if(users != null && users.size() > 0){
            layout_user = new HomeSearchResultLayoutUserLayout(context);
            ((HomeSearchResultLayoutUserLayout)layout_user).setList(users);
            ((HomeSearchResultLayoutUserLayout)layout_user).setListener(new HomeSearchResultLayoutUserLayout.Listener() {
                @Override
                public void OnClick(User user) {
                    // The context is cast to MainActivity on the next line, so this view must sit
                    // in a MainActivity.
                    KeyboardUtil.hideKeyboard(getRootView());
                    ((MainActivity)context).addFragment(PersonalFragment.newInstance(user.getId()));
                }
            });
        }
        else{
            layout_user = new HomeSearchResultLayoutUserNotFoundLayout(context);
        }
        // The notify makes the pager rebuild its pages so the new user view is shown.
        adapter.notifyDataSetChanged();
    }

    /**
     * Valid only while the book page holds a HomeSearchResultLayoutBookLayout; after an empty
     * first page it holds the not-found layout and the cast throws ClassCastException.
     */
    public void loadMoreBook(final List<ProductApiObject> uniList)
    {
        ((HomeSearchResultLayoutBookLayout)layout_book).loadMore(uniList);
    }

    /**
     * Null creates a bare book layout with no list or listener, which searchProduct uses as a
     * placeholder while loading; a non-empty list fills it and forwards its events; an empty list
     * swaps in the not-found layout.
     */
    public void setBookResult(final List<ProductApiObject> uniList){
        layout_book = new HomeSearchResultLayoutBookLayout(context);

        if(uniList != null) {
            ((HomeSearchResultLayoutBookLayout)layout_book).setList(uniList);
            ((HomeSearchResultLayoutBookLayout)layout_book).setListener(new HomeSearchResultLayoutBookLayout.Listener() {
                @Override
                public void OnClick(ProductApiObject book) {
                    // Forwarded without a null check, so setListener must run before results
                    // arrive; the fragment does so in init.
                    listener.onClickBook(book);
                }

                @Override
                public void onClickSorting(int sortingMode) {
                    listener.onClickSorting(sortingMode);
                }

                @Override
                public void loadMore() {
                    listener.loadMoreBook();
                }
            });

            if(uniList.size() == 0){
                layout_book = new HomeSearchResultLayoutBookNotFoundLayout(context);
            }


        }
        adapter.notifyDataSetChanged();
    }

    protected void initSubLayout(){
    }


    class Adapter extends PagerAdapter{

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching TAB_TITLE.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes each notifyDataSetChanged destroy and re-create
            // both pages, which is how swapped views appear.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return context.getString(R.string.home_search_result_layout_book_layout_title);
            } else if (position == 1) {
                return context.getString(R.string.home_search_result_layout_user_layout_title);
            }
            return "";
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            View v = (View) object;
            // Removing the view lets it be added again later, since a view that still has a parent
            // cannot be added to another container.
            parent.removeView(v);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            if(position == 0)
                v = layout_book;
            else if(position == 1)
                v = layout_user;
            // Before the first result a page has no view; null is returned and nothing is added.
            if(v != null)
                container.addView(v);
            return v;
        }
    }

    public interface Listener{
        void onClickBook(ProductApiObject book);
        void onClickSorting(int sortingMode);
        void loadMoreBook();
    }
}
