/*
 * Logged-in member page: a ViewPager with level, medal and order tabs under a MagicIndicator
 * strip, a settings button, and two chained requests that refresh stored member data. onCreateView
 * binds the views, then init fetches the account, builds the section list, attaches the pager
 * adapter and finally sets up the indicator, which reads the same section list for its titles. A
 * successful account fetch starts the points fetch, and successful points data is broadcast so the
 * level tab reloads. The static MainActivity.disableShakeFunction flag is set to true while the
 * first tab is showing and to false otherwise.
 */
package com.velrarex.main.member.login_after;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.member.MemberPointResponse;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;
import com.velrarex.main.member.login_after.level.MemberLevelFragment;
import com.velrarex.main.member.login_after.medal.MemberMedalFragment;
import com.velrarex.main.member.login_after.order.MemberOrderFragment;
import com.velrarex.main.member.login_before.MemberLoginFragment;
import com.velrarex.main.member.setting.MemberSettingFragment;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import retrofit2.Call;

public class MemberFragment extends _MainFragment {

    /**
     * Public and static, so the latest enqueued request can be reached outside any instance; each
     * fetch replaces it.
     */
    public static Call<MemberResponse> memberCall;
    public static Call<MemberPointResponse> memberPointCall;

    /**
     * The factory for this menu slot returns the login screen, not MemberFragment; newInstance
     * builds this page directly.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return MemberLoginFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        return new MemberFragment();
    }

    ViewPager viewPager;
    MagicIndicator layout_tab;
    List<Section> LIST_SECTION = new ArrayList<>();
    ImageView iv_setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.member_fragment, null);
        findViewById(root);
        // Order matters: init uses the views that findViewById just bound, so running it first
        // would hit null fields.
        init();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtils.debug("MemberFragment", "onHiddenChanged:"+hidden);

        // A hidden page re-enables shaking and a visible one disables it, but only while tab 0 is
        // current. On other tabs the page-change listener has already set the flag to false.
        if(viewPager!=null&&viewPager.getCurrentItem()==0) {// 確保當前Member首個tab被顯示
            if(hidden) {
                MainActivity.disableShakeFunction = false;
            }
            else {
                MainActivity.disableShakeFunction = true;
            }
        }
    }

    protected void findViewById(ViewGroup root) {
        iv_setting = (ImageView) root.findViewById(R.id.iv_setting);
        layout_tab = (MagicIndicator) root.findViewById(R.id.layout_tab);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
    }

    protected void init() {
        // 進入MemberFragment的初始化
        getMemberAccount();
        initSection();

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _MainFragment settings = MemberSettingFragment.newInstance();
                addFragment(settings);
                // Back from settings rebuilds this page and the menu labels in the chosen language.
                ((MemberSettingFragment) settings).setListener(new MemberSettingFragment.Listener() {
                    @Override
                    public void onChangeLanguage() {
                        refreshFragment(MemberFragment.this);
                        getMainActivity().updateMenuLanguage();
                    }
                });
            }
        });

        viewPager.setAdapter(new Adapter(getChildFragmentManager()));
        // Page 0 is shown first, so shaking is disabled right away instead of waiting for a
        // page-selected event.
        MainActivity.disableShakeFunction = true;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Each time tab 0 is selected, including a return to it, the account is refetched
                // and shaking disabled; any other index enables shaking. Example: swiping from 0
                // to 1 sets the flag to false, and swiping back to 0 sends a new account request.
                if(i==0) {
                    getMemberAccount();// 取得最新的會員資料
                    MainActivity.disableShakeFunction = true;
                }
                else {
                    MainActivity.disableShakeFunction = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        setUpIndicator();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the flag on teardown so shaking does not stay disabled after this page is gone.
        MainActivity.disableShakeFunction = false;
    }

    private void setUpIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the tab titles across the strip's width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return LIST_SECTION.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title inflates its own icon-and-text item. The final i lets the click
                // listener below jump to that tab's position.
                View v = LayoutInflater.from(context).inflate(R.layout.member_fragment_tab_item, null);

                final ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);

                iv_icon.setImageResource(LIST_SECTION.get(i).icon_res);
                tv_title.setText(getString(LIST_SECTION.get(i).string_res));

                commonPagerTitleView.setContentView(v);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // The icon switches through its selector drawable's selected state. The
                        // title takes a fixed highlight colour and returns to the sub_title colour
                        // on deselect.
                        iv_icon.setSelected(true);
                        tv_title.setTextColor(Color.parseColor("#a58662"));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        iv_icon.setSelected(false);
                        tv_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_title));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(i);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // indicator is created only to read its default line width. The returned
                // indicator2 uses that width plus 40, converted from dp to pixels, and
                // MODE_EXACTLY fixes the line at that length. Example: a default width w gives a
                // line of dip2px(w + 40).
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);

                LinePagerIndicator indicator2 = new LinePagerIndicator(context);
                indicator2.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator2.setRoundRadius(5);
                indicator2.setLineWidth(UIUtil.dip2px(context,indicator.getLineWidth()+40));
                indicator2.setColors(Color.parseColor("#a58662"));
                return indicator2;
            }
        });

        layout_tab.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the strip, and these events
        // drive the onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(layout_tab, viewPager);
    }

    /**
     * Requests the account in the current API language. On return code 0 the data is saved to
     * shared preferences and only then are points requested. A non-zero code shows the server
     * message in an error dialog. A null response does nothing and is not logged.
     */
    public void getMemberAccount() {
        DefaultRetrofitCallback<MemberResponse> callback = new DefaultRetrofitCallback<MemberResponse>(null) {
            @Override
            public void onResponse(MemberResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // 儲存會員帳戶訊息
                        SharedPreferencesDataManager.setMemberAccount(response.getData());
                        getMemberPoint();
                    } else {
                        DialogUtil.showErrorDialog(MemberFragment.this.context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "getMemberAccount onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        RequestObject request = new RequestObject(AppUtil.getApiLanguage());
        // The callback is given both to getService and to enqueue. The Call is stored in the
        // static field before it starts.
        memberCall = RetrofitSingleton.getService(callback).getMemberAccount(request);
        memberCall.enqueue(callback);
    }

    /**
     * Reached only after a successful account fetch. On return code 0 the points are saved before
     * the broadcast is sent, so a receiver of the broadcast reads the new points. Other codes show
     * an error dialog.
     */
    private void getMemberPoint() {
        DefaultRetrofitCallback<MemberPointResponse> callback = new DefaultRetrofitCallback<MemberPointResponse>(context) {
            @Override
            public void onResponse(MemberPointResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", "getMemberPoint onResponse: " + GsonHelper.toJson(response));
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // 儲存會員點數訊息
                        SharedPreferencesDataManager.setMemberPoint(response.getData());
                        // 刷新等級UI
                        Intent intent = new Intent(MemberLevelFragment.BROADCAST_LOAD_MEMBER);
                        LocalBroadcastManager.getInstance(MemberFragment.this.context).sendBroadcast(intent);
                    } else {
                        DialogUtil.showErrorDialog(MemberFragment.this.context, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberPointResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        RequestObject request = new RequestObject(AppUtil.getApiLanguage());
        memberPointCall = RetrofitSingleton.getService(callback).getMemberPoint(request);
        memberPointCall.enqueue(callback);
    }

    protected void initSection() {
        // The adapter and indicator both take their counts from this list, so it must be filled
        // before they are set. Clearing first keeps a repeated call from duplicating the tabs.
        LIST_SECTION.clear();

        // List order is tab order: index 0, the level tab, is the tab that the shake and refresh
        // logic treats as the first tab.
        Section section1 = new Section();
        section1.string_res = R.string.member_level_fragment_title;
        section1.icon_res = R.drawable.member_level_selector;
        section1.fragmentFactory = MemberLevelFragment.getFragmentFactory();
        LIST_SECTION.add(section1);

        Section section2 = new Section();
        section2.string_res = R.string.member_medal_fragment_title;
        section2.icon_res = R.drawable.member_medal_selector;
        section2.fragmentFactory = MemberMedalFragment.getFragmentFactory();
        LIST_SECTION.add(section2);

        Section section5 = new Section();
        section5.string_res = R.string.member_order_fragment_title;
        section5.icon_res = R.drawable.member_order_selector;
        section5.fragmentFactory = MemberOrderFragment.getFragmentFactory();
        LIST_SECTION.add(section5);
    }

    /**
     * One tab: its title string resource, its selector icon, and the factory that builds its page.
     */
    class Section {
        public int string_res;
        public int icon_res;
        public FragmentFactory fragmentFactory;
    }

    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return LIST_SECTION.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each call builds a new fragment from the section's factory. FragmentPagerAdapter
            // asks for this only when it has no fragment yet for that position.
            return LIST_SECTION.get(i).fragmentFactory.getFragment();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed whenever notifyDataSetChanged runs, so the
            // pager removes and re-adds each page instead of keeping it in place.
            return POSITION_NONE;
        }
    }

    @Override
    protected boolean showMenu() {
        return true;
    }
}
