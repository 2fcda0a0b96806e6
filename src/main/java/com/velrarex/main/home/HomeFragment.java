/*
 * Builds the home screen: a pager of four tabs defined in LIST_SECTION, a top bar with search,
 * scan and product-card entry points, a pull-to-refresh layout and a booking status card. On view
 * creation, init fills LIST_SECTION before the pager adapter and tab navigator read it. It fetches
 * reservations for a logged-in user and goes through HomeFragmentPermissionsDispatcher to
 * writeStorage and so to callInitApi. callInitApi sends the last saved database time to the init
 * endpoint; a returned SQLite URL is downloaded by downloadDbAsync, and only afterwards is
 * pendingDbTime stored as the new last time. A local BROADCAST_SUCCESSFUL_REFRESH broadcast is
 * forwarded as BROADCAST_LOAD_DB and ends the refresh spinner and loading dialog.
 */
package com.velrarex.main.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.Order;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.home.GetInit;
import com.velrarex.common.model.api_object.home.GetInitRequest;
import com.velrarex.common.model.api_object.home.GetInitResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.ReservationLog;
import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.model.api_object.product.ProductCard;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.api_object.sqlite.AppBanner;
import com.velrarex.common.model.non_api_object.MainMenu;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CountDownTimerLayout;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.content.follow.HomeFollowFragment;
import com.velrarex.main.home.content.follow.LoginRequiredFragment;
import com.velrarex.main.home.content.hot.HomeHotFragment;
import com.velrarex.main.home.content.recommend.HomeRecommendFragment;
import com.velrarex.main.home.content.shop.HomeShopFragment;
import com.velrarex.main.home.top.product_card.ProductCardFragment;
import com.velrarex.main.home.top.scan.HomeScanFragment;
import com.velrarex.main.home.top.search.HomeSearchFragment;
import com.velrarex.main.member.login_after.order.MemberOrderDetailFragment;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class HomeFragment extends _MainFragment {

    @BindView(R.id.iv_product_card)
    ImageView iv_product_card;

    @BindView(R.id.layout_tab)
    MagicIndicator layout_tab;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    @BindView(R.id.layout_booking_status_card)
    RelativeLayout layout_booking_status_card;

    /**
     * These views and card_view and close_btn are looked up by hand in findViewById(ViewGroup),
     * which onCreateView runs before init, because init and the getReservationLog callback use
     * them.
     */
    CountDownTimerLayout timer;
    ProgressBar progress_bar;
    NotoSansTextView tv_orderName;
    NotoSansTextView tv_store;
    private View card_view;
    private View close_btn;

    /**
     * Tab definitions in display order; the pager adapter, the tab navigator and the page-change
     * analytics all index into it by position, so initSection must fill it before the adapter is
     * set.
     */
    List<MainMenu> LIST_SECTION = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    /**
     * Replaced wholesale by the server's list on each successful getReservationLog response, then
     * filtered into a local list; the field itself is not filtered.
     */
    List<ReservationLog> reservationLogList = new ArrayList<>();

    /**
     * Static, so it holds the most recent reservation call across all HomeFragment instances; each
     * getReservationLog overwrites it.
     */
    public static Call<UserInfoResponse> call;

    private List<AppBanner> appBannerList;

    /**
     * Timestamp taken just before the init call. It reaches SharedPreferences only when init
     * returns no URL or when the download is written and opened, so a failed call or download
     * leaves the old time for the next request.
     */
    private String pendingDbTime;

    public static _MainFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Each getFragment call builds a new HomeFragment, the same factory shape that initSection
     * uses for the tab pages.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return HomeFragment.newInstance();
            }
        };
    }

    public static int isShowBookingCard = 0;

    private static boolean isFirstEnter = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_fragment, null, false);
        ButterKnife.bind(this, view);
        findViewById(view);

        init();

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(BROADCAST_SUCCESSFUL_REFRESH));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so the receiver cannot
        // reach views that are being destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Reacts to BROADCAST_SUCCESSFUL_REFRESH. While the fragment is added it re-broadcasts
     * BROADCAST_LOAD_DB for other listeners, then stops the refresh spinner and loading dialog on
     * the UI thread. Any exception is printed and swallowed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtils.debug(TAG, "loading 2");
                if (isAdded()) {
                    Intent intent1 = new Intent(BROADCAST_LOAD_DB);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                }

                if (getActivity() != null) {
                    // The receiver may run off the view's thread, and the spinner and dialog must
                    // be touched on the UI thread; with no activity attached, the UI step is
                    // skipped.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            closeLoadingDialog();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Action strings for the local broadcasts; they are public static and not final, so other code
     * must use these same values to reach the receiver.
     */
    public static String BROADCAST_SUCCESSFUL_REFRESH = "BROADCAST_SUCCESSFUL_REFRESH";
    public static String BROADCAST_LOAD_DB = "BROADCAST_LOAD_DB";

    @Override
    protected boolean showMenu() {
        return true;
    }

    protected void findViewById(ViewGroup view) {
        timer = (CountDownTimerLayout) view.findViewById(R.id.timer);
        tv_orderName = (NotoSansTextView) view.findViewById(R.id.tv_orderName);
        tv_store = (NotoSansTextView) view.findViewById(R.id.tv_store);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        card_view = (View) view.findViewById(R.id.card_view);
        close_btn = (View) view.findViewById(R.id.close_btn);
    }

    /**
     * Runs once per created view. It reports the screen, rebuilds the tab list, loads the booking
     * card for logged-in users, starts the database check, and wires every click, refresh and page
     * listener.
     */
    public void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "HomePage");

        initSection();

        // Logged-out users skip the reservation request, so the booking card keeps its layout
        // state.
        if (MemberAccount.isLogin()) {
            getReservationLog();
        }

        // false marks this as the initial load, not a pull-to-refresh, so a finished download
        // closes the dialog without calling goHomePage.
        HomeFragmentPermissionsDispatcher.writeStorageWithPermissionCheck(this, false);
        iv_product_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product card is only fetched for a logged-in user; otherwise an error dialog
                // asks for login and no request is made.
                if (MemberAccount.isLogin()) {
                    getProductCard();
                } else {
                    DialogUtil.showErrorDialog(context, getString(
                            R.string.product_book_shop_order_fragment_login_required), "");
                }
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(HomeSearchFragment.newInstance());
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragmentPermissionsDispatcher.goScanFragmentWithPermissionCheck(HomeFragment.this);
            }
        });

        // The child fragment manager makes the tab pages children of this fragment. The adapter is
        // created after initSection, so getCount already sees all four entries.
        viewPager.setAdapter(new Adapter(getChildFragmentManager()));

        // Called after the adapter is set because ViewPagerHelper.bind inside ties the tab strip
        // to this viewPager.
        setUpIndicator();

        refreshLayout.setRefreshHeader(new MaterialHeader(context).setShowBezierWave(false));
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // true marks a pull-to-refresh, so once a download response has been handled the
                // UI step also calls goHomePage.
                HomeFragmentPermissionsDispatcher.writeStorageWithPermissionCheck(HomeFragment.this, true);
            }
        });
        // Only pull-down refresh is used; load-more at the bottom is disabled.
        refreshLayout.setEnableLoadmore(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (LIST_SECTION.get(position).title_res == R.string.home_recommend_fragment_title) {
                        GAManager.sendScreenView(MyApplication.getInstance(), "HomePage");
                    } else if (LIST_SECTION.get(position).title_res == R.string.home_follow_fragment_title) {
                        GAManager.sendScreenView(MyApplication.getInstance(), "HomePage_Follows");
                    } else if (LIST_SECTION.get(position).title_res == R.string.home_hot_fragment_title) {
                        GAManager.sendScreenView(MyApplication.getInstance(), "HomePage_HotItem");
                    } else if (LIST_SECTION.get(position).title_res == R.string.home_shop_fragment_title) {
                        GAManager.sendScreenView(MyApplication.getInstance(), "HomePage_ShopList");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the card and sets a global flag, which getReservationLog checks so a later
                // response does not show the card again.
                layout_booking_status_card.setVisibility(View.GONE);
                AppUtil.IS_CLICKED_HOME_PAGE_ORDER_CLOSE_BUTTON = true;
            }
        });
    }

    /**
     * Reached through HomeFragmentPermissionsDispatcher.goScanFragmentWithPermissionCheck from the
     * scan icon, so the scan screen opens only through the permission check.
     */
    public void goScanFragment() {
        addFragment(HomeScanFragment.newInstance(false, false));
    }

    /**
     * Paired with writeStorageWithPermissionCheck; the flag only tells callInitApi whether this
     * load came from pull-to-refresh.
     */
    void writeStorage(boolean isRefreshLayout) {
        callInitApi(isRefreshLayout);
    }

    // NOTE: 跟權限有關所以override
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without passing results on to the dispatcher, a permission granted in the system dialog
        // would never continue to writeStorage or goScanFragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both never-ask handlers show the same dialog from the base class, whichever permission was
     * refused.
     */
    void showNeverAskCameraPopup() {
        showNeverAgainPermissionDialog();
    }

    void showNeverAskWriteStoragePopup() {
        showNeverAgainPermissionDialog();
    }

    /**
     * Requests the product cards in the API language. With return code 0, a non-empty list opens
     * ProductCardFragment and an empty list shows the "updated" message. Any other code shows the
     * server message when there is one, and a null response does nothing.
     */
    private void getProductCard() {
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        List<ProductCard> productCardList = response.getData().getProductCardList();
                        try {
                            if (productCardList.size() > 0) {
                                addFragment(ProductCardFragment.newInstance(productCardList));
                            } else {
                                DialogUtil.showErrorDialog(getActivity(), getString(R.string.home_product_card_msg_updated));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.getMessage() != null && HomeFragment.this.context != null) {
                            DialogUtil.showErrorDialog(HomeFragment.this.context, response.getMessage());
                        }
                    }

                    LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), "getProductCard onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());

        Call<SearchResponse> call = RetrofitSingleton.getService(callback).getProductCard(requestObject);
        call.enqueue(callback);
    }

    private void callInitApi(boolean isRefreshLayout) {
        // A return code of 0 with a URL hands off to the download; with no URL, the saved time
        // advances at once. Every successful init also re-sends the saved push registration id
        // with the server's receive-push flag.
        DefaultRetrofitCallback<GetInitResponse> callback = new DefaultRetrofitCallback<GetInitResponse>(null) {
            @Override
            public void onResponse(GetInitResponse response) {
                LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), "getInit onResponse: " + GsonHelper.toJson(response));
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        GetInit data = response.getData();
                        String url = data.getFile().getSQLiteUrl();
                        LogUtils.debug("AAA", "getInit onResponse  url: " + url);
                        if (url != null) {
                            downloadDbFile(url, isRefreshLayout);
                        } else {
                            // With no new file to fetch, the time still advances, the spinner
                            // stops, and VelrarexSQLiteDb is constructed over whatever database
                            // file is already stored.
                            SharedPreferencesDataManager.setLastDownloadDbTime(pendingDbTime);
                            refreshLayout.finishRefresh();
                            try {
                                new VelrarexSQLiteDb(HomeFragment.this.context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Registration is re-sent on every successful init, but only if an id has
                        // been saved before; an empty or null id skips it.
                        String regID = SharedPreferencesDataManager.getRegistrationId();
                        if (!TextUtils.isEmpty(regID)) {
                            boolean isReceivePush = data.isReceivePush();
                            sendRegistrationToServer(regID, isReceivePush);
                        }
                    } else {
                        if (response.getMessage() != null && HomeFragment.this.context != null) {
                            DialogUtil.showErrorDialog(HomeFragment.this.context, response.getMessage());
                        }
                    }
                }
            }

            // The base callback handles the failure; this adds only stopping the spinner, and
            // pendingDbTime is not saved.
            @Override
            public void onFailure(Call<GetInitResponse> call, Throwable t) {
                super.onFailure(call, t);
                refreshLayout.finishRefresh();
            }
        };

        GetInitRequest getInitRequest = new GetInitRequest(AppUtil.getApiLanguage());

        // The first request, with nothing stored yet, sends an empty time string instead of null,
        // together with the device id.
        if (SharedPreferencesDataManager.getLastDownloadDbTime() != null) {
            getInitRequest.setRequest(SharedPreferencesDataManager.getLastDownloadDbTime(), AppUtil.getDeviceID(getActivity()));
        } else {
            getInitRequest.setRequest("", AppUtil.getDeviceID(getActivity()));
        }

        // Runs after the request has captured the previous time. The new time is taken before the
        // call is sent and saved only once the call, and any download, succeeds.
        pendingDbTime = TimeUtil.getFormatStringFromDate(TimeUtil.SERVER_DATE_FORMAT, new Date());

        // Enqueued, so the callback runs later; pendingDbTime is already set before any response
        // can read it.
        Call<GetInitResponse> call = RetrofitSingleton.getService(callback).getInit(getInitRequest);
        call.enqueue(callback);
    }

    /**
     * 以下為 Notification 設定
     */
    private void sendRegistrationToServer(String token, boolean isPush) {
        // Forwards the token and push flag with the main activity; the final argument is passed as
        // null.
        AppUtil.sendRegistrationToServer(getMainActivity(), token, isPush, null);
    }

    /**
     * Downloads the SQLite database file.
     */
    private void downloadDbFile(String url, boolean isRefreshlayout) {
        // Exceptions thrown while building or enqueueing the request, such as OkHttp rejecting a
        // malformed URL, are printed here; failures after enqueueing arrive in the OkHttp callback
        // instead.
        try {
            downloadDbAsync(context, url, isRefreshlayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the database file and replaces the private file velrarexDB.db with it, then opens it
     * through VelrarexSQLiteDb. The whole body is read into memory before writing.
     */
    public void downloadDbAsync(Context context, String downloadUrl, boolean isRefreshLayout) throws Exception {
        LogUtils.debug("AAA", "Download downloadUrl: " + downloadUrl);
        // A new OkHttpClient is built for each download rather than reusing one.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();

        // The dialog is shown before the call is queued; both callback paths close it on the UI
        // thread when an activity is still attached.
        showLoadingDialog();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (e.getMessage() != null) {
                    LogUtils.debug(TAG, "Download failed: " + e.getMessage());
                }
                if (!isRefreshLayout) {
                    LogUtils.debug(TAG, "loading 4");
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            closeLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    ResponseBody data = response.body();
                    // A non-2xx status or missing body is logged and the response closed; the
                    // existing file is left alone and the time is not saved.
                    if (response.isSuccessful() && data != null) {
                        byte[] bytes = data.bytes();
                        // MODE_PRIVATE replaces any existing velrarexDB.db rather than appending
                        // to it.
                        FileOutputStream outputStream = context.openFileOutput("velrarexDB.db", Context.MODE_PRIVATE);
                        try {
                            outputStream.write(bytes);
                        } finally {
                            outputStream.close();
                        }

                        LogUtils.debug(TAG, "Download complete");

                        // The database is opened before the time is saved, so if writing or
                        // opening throws, the catch below skips saving and the next init sends the
                        // old time.
                        new VelrarexSQLiteDb(context);
                        SharedPreferencesDataManager.setLastDownloadDbTime(pendingDbTime);
                    } else {
                        LogUtils.debug(TAG, "Download failed: HTTP " + response.code());
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not the download succeeded. A pull-to-refresh also calls
                // goHomePage; both cases close the loading dialog.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefreshLayout) {
                                goHomePage();
                            }
                            closeLoadingDialog();
                        }
                    });
                }

                if (!isRefreshLayout) {
                    LogUtils.debug(TAG, "loading 5");
                }
            }
        });
    }

    /**
     * Adjust mode spreads the tab titles across the strip. Each title switches the pager to its
     * index when tapped, and the strip follows the pager through ViewPagerHelper.bind.
     */
    private void setUpIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return LIST_SECTION.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.sub_title));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#a58662"));
                simplePagerTitleView.setText(getString(LIST_SECTION.get(index).title_res));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // indicator1 is never shown; it exists only so its default line width can be read.
                // The drawn line is dip2px(context, 20.0 + that width), so a default of 0 gives
                // 20dp.
                LinePagerIndicator indicator1 = new LinePagerIndicator(context);
                indicator1.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(5);
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0 + indicator1.getLineWidth()));
                indicator.setColors(Color.parseColor("#a58662"));
                return indicator;
            }
        });
        layout_tab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(layout_tab, viewPager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * child fragment manager, so each tab factory usually runs once per page.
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
            FragmentFactory fragmentFactory = LIST_SECTION.get(position).fragmentFactory;

            return fragmentFactory.getFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(LIST_SECTION.get(position).title_res);

        }
    }

    /**
     * Fetches the user's reservations (setReservationList is called with 1 and 10) and shows the
     * one ending soonest among those with a future end date and status "C". It fills the name,
     * store, progress colour and countdown. It shows nothing if no reservation qualifies or the
     * close button was pressed earlier.
     */
    private void getReservationLog() {


        DefaultRetrofitCallback<UserInfoResponse> callback = new DefaultRetrofitCallback<UserInfoResponse>(context) {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        reservationLogList = response.getData().getReservationList();
                        List<ReservationLog> validOrderList = new ArrayList<>();
                        // Entries with a null or unparseable end date are dropped. For example, an
                        // entry with status "C" that ended yesterday is dropped, while one ending
                        // tomorrow is kept.
                        for (ReservationLog reservationLog : reservationLogList) {
                            if (reservationLog.getEndDate() != null) {
                                Date deadlineDate;
                                try {
                                    deadlineDate = TimeUtil.SERVER_DATE_FORMAT.parse(reservationLog.getEndDate());
                                    Date nowDate = new Date();
                                    long nowDateMilli = nowDate.getTime();
                                    long deadlineDateMilli = deadlineDate.getTime();
                                    if (nowDateMilli < deadlineDateMilli && reservationLog.getStatus().equals("C")) {
                                        validOrderList.add(reservationLog);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (validOrderList.isEmpty()) {
                            return;
                        }
                        if (AppUtil.IS_CLICKED_HOME_PAGE_ORDER_CLOSE_BUTTON) {
                            return;
                        }
                        // The card (hidden until an open reservation is found) and its close
                        // button are made visible here.
                        layout_booking_status_card.setVisibility(View.VISIBLE);
                        close_btn.setVisibility(View.VISIBLE);

                        try {
                            // Ascending by end date, so index 0 ends soonest; with end dates
                            // tomorrow and next week, tomorrow's entry is shown.
                            Collections.sort(validOrderList, new DateComparator());
                            ReservationLog smallestDate = validOrderList.get(0);

                            tv_orderName.setText(smallestDate.getItem());
                            tv_store.setText(smallestDate.getStoreName());

                            // Type "P" selects the green drawable and "S" the orange one; any
                            // other or null type keeps the drawable from the layout.
                            String type = smallestDate.getType();
                            if (type != null) {
                                LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), "progress_bar:" + progress_bar);
                                LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), "type:" + type);
                                if (type.equals("P")) {
                                    progress_bar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.green_progress_bar_bg));
                                } else if (type.equals("S")) {
                                    progress_bar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.orange_progress_bar_bg));
                                }
                            }

                            timer.startTimer(smallestDate);
                            timer.setOnUpdatedListener(new CountDownTimerLayout.OnUpdatedListener() {
                                @Override
                                public void updateFinished(boolean finished) {
                                    if (finished) {
                                        timer.cancelTimer();
                                    }
                                }

                                @Override
                                public void updateProgress(int progress) {
                                    // The bar is filled inversely to the reported value: a
                                    // progress of 30 sets the bar to 70.
                                    progress_bar.setProgress(100 - progress);
                                }
                            });

                            // Tapping the card opens the detail screen for the reservation being
                            // shown.
                            card_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), "card_view.setOnClick: ");
                                    addFragment(MemberOrderDetailFragment.newInstance(smallestDate));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (response.getMessage() != null && HomeFragment.this.context != null) {
                            DialogUtil.showErrorDialog(HomeFragment.this.context, response.getMessage());
                        }
                    }
                    LogUtils.debug(DefaultRetrofitCallback.class.getSimpleName(), "getReservationLog onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        UserInfoRequest userRequestObject = new UserInfoRequest(AppUtil.getApiLanguage());
        userRequestObject.setRequest();
        userRequestObject.setReservationList(1, 10);

        call = RetrofitSingleton.getService(callback).getReservationLog(userRequestObject);
        call.enqueue(callback);
    }

    /**
     * Orders by parsed end time and never returns 0: equal times give -1, and a parse error is
     * printed and also gives -1.
     */
    class DateComparator implements Comparator<ReservationLog> {
        @Override
        public int compare(ReservationLog item1, ReservationLog item2) {
            Date itemDate1;
            Date itemDate2;
            try {
                itemDate1 = TimeUtil.SERVER_DATE_FORMAT.parse(item1.getEndDate());
                itemDate2 = TimeUtil.SERVER_DATE_FORMAT.parse(item2.getEndDate());
                long item1Milli = itemDate1.getTime();
                long item2Milli = itemDate2.getTime();
                return item1Milli > item2Milli ? 1 : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Clearing first keeps repeated calls from adding tabs twice. The order added here fixes
     * positions 0 to 3 for the adapter and navigator. The follow tab takes its factory from the
     * login state at the time of the call, so a login change shows only after initSection runs
     * again.
     */
    protected void initSection() {
        LIST_SECTION.clear();
        MainMenu mainMenu1 = new MainMenu();
        mainMenu1.title_res = R.string.home_recommend_fragment_title;
        mainMenu1.fragmentFactory = HomeRecommendFragment.getFragmentFactory();
        LIST_SECTION.add(mainMenu1);

        MainMenu mainMenu2 = new MainMenu();
        mainMenu2.title_res = R.string.home_follow_fragment_title;
        if (MemberAccount.isLogin()) {
            mainMenu2.fragmentFactory = HomeFollowFragment.getFragmentFactory();
        } else {
            mainMenu2.fragmentFactory = LoginRequiredFragment.getFragmentFactory();
        }
        LIST_SECTION.add(mainMenu2);

        MainMenu mainMenu3 = new MainMenu();
        mainMenu3.title_res = R.string.home_hot_fragment_title;
        mainMenu3.fragmentFactory = HomeHotFragment.getFragmentFactory();
        LIST_SECTION.add(mainMenu3);

        MainMenu mainMenu4 = new MainMenu();
        mainMenu4.title_res = R.string.home_shop_fragment_title;
        mainMenu4.fragmentFactory = HomeShopFragment.getFragmentFactory();
        LIST_SECTION.add(mainMenu4);

    }
}
