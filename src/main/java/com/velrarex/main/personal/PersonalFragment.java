/*
 * Runs a profile screen that shows either the logged-in member's own page or another account's
 * page. init() runs on every onStart and whenever a child screen, sort choice or follow change
 * returns control. It picks the own-profile or other-profile path and calls getUserInfo, whose
 * full response feeds setUpUI; that fills the header, gives the four item lists to their page
 * layouts and rebuilds the ViewPager and MagicIndicator tabs. Load-more, delete, follow and
 * avatar-upload actions each send a Retrofit request and then append, prune or reload through
 * init(). The static SELECTED_PAGE and HK_OFFICIAL_SELECTED_PAGE are shared by all instances and
 * decide which page is reopened after each reload.
 */
package com.velrarex.main.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.member.GetMessageResponse;
import com.velrarex.common.model.api_object.member.ManageFollowRequest;
import com.velrarex.common.model.api_object.member.ManageFollowResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.member.UserInfo;
import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.model.api_object.notification.GetNotificationRequest;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.api_object.sqlite.ReadingList;
import com.velrarex.common.model.api_object.sqlite.ReadingListDetail;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.lib.util.ImageUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.content.recommend.HomeRecommendReadingListDetailFragment;
import com.velrarex.main.product.ProductBookFragment;
import com.velrarex.main.product.ProductOthersLikeFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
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

import retrofit2.Call;

/**
 * Profile screen for either the logged-in member or another user. A header shows the avatar,
 * level, follower and following counts and a follow button, above a three-page ViewPager. The
 * server returns each page's list 10 items at a time, sorted by the mode codes below. For the
 * account in VELRAREX_USER_ID the first page shows reading lists instead of likes.
 */
public class PersonalFragment extends _MainFragment {

    /**
     * Callback that SortingAdapter rows use to report the tapped row index back to the click
     * handler built in showSortingDialog.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Sort mode codes passed to UserInfoRequest. The sort dialog maps its four rows, in order,
     * onto LIKE_BOOKMARK_MODE_1, LIKE_BOOKMARK_MODE_2, PRODUCT_PRICE_MODE_2 and
     * PRODUCT_PRICE_MODE_1.
     */
    final int SIMILAR_MODE = 1;
    final int PUBLISH_DATE_MODE_1 = 2;
    final int PUBLISH_DATE_MODE_2 = 3;
    final int PRICE_MODE_1 = 4;
    final int PRICE_MODE_2 = 5;
    final int NAME_LENGTH_MODE_1 = 6;
    final int NAME_LENGTH_MODE_2 = 7;
    final int AUTHOR_MODE_1 = 8;
    final int AUTHOR_MODE_2 = 9;
    final int PUBLISHER_MODE_1 = 10;
    final int PUBLISHER_MODE_2 = 11;
    final int LIKE_BOOKMARK_MODE_1 = 12;
    final int LIKE_BOOKMARK_MODE_2 = 13;
    /**
     * These share the values 4 and 5 with PRICE_MODE_1 and PRICE_MODE_2, so the server receives
     * the same code whichever name is used.
     */
    final int PRODUCT_PRICE_MODE_1 = 4;
    final int PRODUCT_PRICE_MODE_2 = 5;
    /**
     * Row index of the sort option chosen for each list. SortingAdapter reads it to highlight the
     * chosen row. It starts at 0, the first row.
     */
    int LIKE_SELECTED_INDEX = 0;
    int BOOK_SELECTED_INDEX = 0;
    int PRODUCT_SELECTED_INDEX = 0;
    /**
     * Mode code sent for each list. The start value 12 equals LIKE_BOOKMARK_MODE_1, which is what
     * row 0 maps to, so the index and the mode agree before the user picks anything.
     */
    int LIKE_SELECTED_MODE = 12;
    int BOOK_SELECTED_MODE = 12;
    int PRODUCT_SELECTED_MODE = 12;

    /**
     * Account id that turns on the official layout. readOthers sets isHKOfficial when userId
     * equals it, and the follow button sends this id instead of userId whenever that flag is set.
     */
    public static String VELRAREX_USER_ID = "345a8920-4fe1-e711-a974-06d9a90704e1";

    /**
     * Account whose profile is shown. Only the id-taking factories set it; after newInstance() or
     * newInstance(boolean) it stays null.
     */
    String userId;

    /**
     * ButterKnife fills these fields in onCreateView, and they are null before that. init()
     * touches them, which works because onStart, its usual caller, runs after onCreateView.
     */
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.layout_tab)
    MagicIndicator layout_tab;

    @BindView(R.id.iv_notification)
    ImageView iv_notification;
    /**
     * iv_level shows the avatar and takes a progress value: the member level divided by 6, or 100
     * for the official account.
     */
    @BindView(R.id.iv_level)
    PersonalIcon iv_level;
    @BindView(R.id.tv_member_level)
    NotoSansTextView tv_member_level;
    @BindView(R.id.tv_title)
    NotoSansTextView tv_title;
    @BindView(R.id.tv_following)
    NotoSansTextView tv_following;
    @BindView(R.id.tv_following_title)
    NotoSansTextView tv_following_title;
    @BindView(R.id.tv_follower)
    NotoSansTextView tv_follower;
    @BindView(R.id.tv_follow)
    NotoSansTextView tv_follow;

    /**
     * iv_edit and iv_sort form one group and tv_finish_edit the other; setEditMode shows exactly
     * one group at a time.
     */
    @BindView(R.id.view_back)
    ImageView view_back;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tv_finish_edit)
    NotoSansTextView tv_finish_edit;
    @BindView(R.id.iv_sort)
    ImageView iv_sort;


    /**
     * Optional hook that onBackPressed calls before the base class handles back.
     */
    OnBackListener onBackListener;
    public interface OnBackListener {
        void onBack();
    }

    /**
     * Pager adapter. setUpViewPager creates a new one on every full load.
     */
    Adapter adapter;

    /**
     * init() builds the four page views afresh each time. The pager uses only three of them:
     * layout_book_list takes the first slot for the official account, layout_like for everyone
     * else.
     */
    LinearLayout layout_like;
    LinearLayout layout_book;
    LinearLayout layout_book_list;
    LinearLayout layout_product;

    /**
     * Sort labels for each list, refilled in init(). All three hold the same four strings in the
     * same order.
     */
    private List<String> like_sortList = new ArrayList<>();
    private List<String> book_sortList = new ArrayList<>();
    private List<String> product_sortList = new ArrayList<>();
    /**
     * Contents of each page. setUpUI replaces them from a full load, load-more swaps in the
     * layout's grown list, and the delete callbacks prune them. Tab titles show their sizes.
     */
    private List<ProductApiObject> list_like = new ArrayList<>();
    private List<UserInfo.ReadingListArray> list_booklist = new ArrayList<>();
    private List<ProductApiObject> list_book = new ArrayList<>();
    private List<ProductApiObject> list_product = new ArrayList<>();

    /**
     * Labels currently shown by the sort dialog. reloadSortingList copies them from the set that
     * belongs to the page in view.
     */
    private List<String> sortingList = new ArrayList<>();
    SortingAdapter sortingAdapter;

    /**
     * The factory produces an instance with no userId set.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return newInstance();
            }
        };
    }

    /**
     * Created in setUpIndicator. The delete and load-more callbacks call notifyDataSetChanged on
     * it so the item counts in the tab titles follow the lists.
     */
    CommonNavigator commonNavigator;

    public static _MainFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    /**
     * Profile of the given account. The official layout turns on when the id equals
     * VELRAREX_USER_ID.
     */
    public static _MainFragment newInstance(String id) {
        PersonalFragment fragment = new PersonalFragment();
        fragment.userId = id;
        return fragment;
    }

    boolean isOpenNotification;
    /**
     * When isOpenNotification is true, setUpUI opens the notification screen after the first
     * successful full load and then clears the flag, so the screen opens only once.
     */
    public static _MainFragment newInstance(String id, boolean isOpenNotification) {
        PersonalFragment fragment = new PersonalFragment();
        fragment.userId = id;
        fragment.isOpenNotification = isOpenNotification;
        return fragment;
    }

    /**
     * Sets only the official flag and leaves userId null. The follow button still works because it
     * sends VELRAREX_USER_ID whenever isHKOfficial is set.
     */
    public static _MainFragment newInstance(boolean isHKOfficial) {
        PersonalFragment fragment = new PersonalFragment();
        fragment.isHKOfficial = isHKOfficial;
        return fragment;
    }

    /**
     * Put in front of the base64 JPEG to form the data URI that uploadProfileImage sends as the
     * profile picture.
     */
    private static final String FILE_PREFIX = "data:image/jpeg;base64,";
    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    private static final int PICK_PHOTO_CODE = 1046;

    /**
     * Page order for the official account. The int valueOf(int) sits beside the built-in
     * valueOf(String) and maps any position outside 0 to 2 to BOOKLIST instead of throwing.
     */
    public enum HkOfficialTab {
        BOOKLIST(0),
        BOOK(1),
        PRODUCT(2);

        private int value;

        HkOfficialTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static HkOfficialTab valueOf(int i) {
            switch (i) {
                case 0:
                    return BOOKLIST;
                case 1:
                    return BOOK;
                case 2:
                    return PRODUCT;
                default:
                    return BOOKLIST;
            }
        }
    }

    /**
     * Static, so the last page viewed on the official profile outlives each reload and each
     * fragment instance; getUserInfo reads it to reopen that page.
     */
    private static HkOfficialTab HK_OFFICIAL_SELECTED_PAGE = HkOfficialTab.BOOKLIST;

    /**
     * Page order for all other profiles. valueOf(int) falls back to LIKE for out-of-range
     * positions.
     */
    public enum Tab {
        LIKE(0),
        BOOK(1),
        PRODUCT(2);

        private int value;

        Tab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Tab valueOf(int i) {
            switch (i) {
                case 0:
                    return LIKE;
                case 1:
                    return BOOK;
                case 2:
                    return PRODUCT;
                default:
                    return LIKE;
            }
        }
    }

    /**
     * Static like HK_OFFICIAL_SELECTED_PAGE: onPageSelected writes it and getUserInfo reads it
     * back after each full load.
     */
    private static Tab SELECTED_PAGE = Tab.LIKE;
    static int SELECTED_SORTING_INDEX = 0;

    /**
     * One-hot flags set by the switchOn*Mode methods. An index at or beyond the array length
     * throws ArrayIndexOutOfBoundsException. bookModes has 10 slots, so showSortingDialog's
     * BOOK_SELECTED_INDEX + 1, at most 4, stays in range.
     */
    boolean[] likeModes = new boolean[4];
    boolean[] bookModes = new boolean[10];
    boolean[] productModes = new boolean[4];

    /**
     * Set by newInstance(boolean) or by readOthers, and never cleared in this class. It decides
     * page order, tab titles, the header icon and the follow target.
     */
    boolean isHKOfficial = false;

    /**
     * True only when a stored token exists and its account id equals userId. String.equals(null)
     * is false, so a fragment with no userId never shows the menu.
     */
    @Override
    protected boolean showMenu() {
        if (Token.getStoredToken() == null) return false;
        return Token.getStoredToken().getAccountID().equals(userId);
    }

    /**
     * One-based page numbers sent for each list. init() resets them to 1, and each layout's
     * loadMore raises its own counter by one before requesting.
     */
    int likePage = 1;
    int bookPage = 1;
    int productPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params are resolved against the container;
        // ButterKnife then binds the fields from this view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.personal_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnBackListener(PersonalFragment.OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * Full reload. It resets paging, builds new page layouts and starts a new user-info request,
     * so any pages added by load-more are dropped. Header views are reused, so their click
     * listeners are simply replaced.
     */
    protected void init() {
        likePage = 1;
        bookPage = 1;
        productPage = 1;
        layout_like = new PersonalLikeLayout(context);
        layout_book_list = new PersonalBookListLayout(context);
        layout_book = new PersonalBookLayout(context);
        layout_product = new PersonalProductLayout(context);

        // Kept only when someone is logged in. uploadProfileImage later writes the new picture
        // into this object and sends it back.
        if(MemberAccount.loginUser() != null) {
            memberAccount = MemberAccount.loginUser();
        }

        // Colour is set before the load; readOthers may set it again for the official account.
        iv_level.setColor(ContextCompat.getColor(getActivity(), R.color.yellow));

        // Only the owner may change the avatar, so the chooser is wired up only on one's own
        // profile. The stored token is read only after isLogin() has passed.
        if (MemberAccount.isLogin() && Token.getStoredToken().getAccountID().equals(userId)) {
            GAManager.sendScreenView(MyApplication.getInstance(),"Personal");
            iv_level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<>();
                    list.add("拍照");
                    list.add("照片資料庫");
                    new MaterialDialog.Builder(context)
                            .items(list)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    // Row 0 starts the camera through
                                    // PersonalFragmentPermissionsDispatcher so a permission check
                                    // comes first; any other row opens the gallery picker
                                    // directly.
                                    if (i == 0) {
                                        PersonalFragmentPermissionsDispatcher.onLaunchCameraWithPermissionCheck(PersonalFragment.this, getView());
                                    } else {
                                        onPickPhoto(getView());
                                    }
                                }
            }).show();
                }
            });
        }

        // Own profile: the back and follow controls are hidden, the notification bell is shown,
        // unread state is fetched and the profile is loaded by the stored account id. Any other
        // profile, or any profile while logged out, goes through readOthers.
        if (MemberAccount.isLogin()) {
            if (MemberAccount.isLogin() && MemberAccount.isCurrentUser(userId)) {
                view_back.setVisibility(View.GONE);
                tv_follow.setVisibility(View.GONE);
                iv_notification.setVisibility(View.VISIBLE);
                getMessageAPI();
                getUserInfo(Token.getStoredToken().getAccountID(), false, null);
            } else {
                readOthers();
            }
        } else {
            readOthers();
        }

        // Each list is cleared first because init() runs many times; without the clear, every
        // reload would add four more labels. The row order must match the mode mapping in
        // showSortingDialog: rows 0 and 1 map to the like/bookmark modes, rows 2 and 3 to
        // PRODUCT_PRICE_MODE_2 and PRODUCT_PRICE_MODE_1.
        like_sortList.clear();
        like_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_1));
        like_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_2));
        like_sortList.add(getString(R.string.home_search_result_layout_user_layout_sorting_price_2));
        like_sortList.add(getString(R.string.home_search_result_layout_user_layout_sorting_price_1));

        book_sortList.clear();
        book_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_1));
        book_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_2));
        book_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_price_2));
        book_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_price_1));

        product_sortList.clear();
        product_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_1));
        product_sortList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_like_bookmark_2));
        product_sortList.add(getString(R.string.home_search_result_layout_user_layout_sorting_price_2));
        product_sortList.add(getString(R.string.home_search_result_layout_user_layout_sorting_price_1));
        // Picks the label set for whichever page the static selection says is showing.
        reloadSortingList();

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(true);
            }
        });
        tv_finish_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });
        iv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortingDialog();
            }
        });

        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotification();
            }
        });
    }

    /**
     * Opens the notification screen. Its back hook runs init(), so on one's own profile
     * getMessageAPI checks the bell state again.
     */
    public void openNotification() {
        _MainFragment fragment = PersonalMessageNotificationFragment.newInstance();
        ((PersonalMessageNotificationFragment)fragment).setListener(new PersonalMessageNotificationFragment.Listener() {
            @Override
            public void onBack() {
                init();
            }
        });
        addFragment(fragment);
    }

    /**
     * For the official account, the level text, colour and full progress are set before the
     * request returns; setUpUI later applies the fixed official icon. The bell and edit controls
     * are hidden for any profile that is not one's own.
     */
    private void readOthers() {
        if (VELRAREX_USER_ID.equals(userId)) {
            isHKOfficial = true;
            tv_member_level.setText("");
            iv_level.setColor(ContextCompat.getColor(context, R.color.yellow));
            iv_level.setProgress(100);
        }
        getUserInfo(userId, false, null);
        iv_notification.setVisibility(View.GONE);
        iv_edit.setVisibility(View.GONE);
    }

    /**
     * Called only for a successful full load, never for load-more. The lists must be assigned
     * before setUpTabLayout and setUpViewPager run, because the layouts and tab titles read these
     * fields.
     */
    private void setUpUI(UserInfo userInfo) {
        tv_title.setText(userInfo.getUserName());


        // A null or empty icon value falls back to the default icon from setMaleIcon.
        if(userInfo.getUserIcom() != null && userInfo.getUserIcom().length() > 0) {
            iv_level.setIcon(userInfo.getUserIcom());
        } else {
            iv_level.setMaleIcon();
        }

        // The level string is parsed as a float and divided by 6, so "3" gives 0.5. A non-numeric
        // level makes Float.valueOf throw NumberFormatException. isAdded() guards getString, which
        // needs an attached fragment, because the response can arrive after detach.
        if(userInfo.getLevel() != null) {
            iv_level.setProgress(Float.valueOf(userInfo.getLevel()) / 6);
            if (isAdded()) {
                tv_member_level.setText(String.format(getString(R.string.personal_fragment_member_level), userInfo.getLevel()));
            }
        }

        // The official account always gets the fixed icon and a progress of 100, overriding the
        // level set above. If it follows nobody, the following count, its label and the level text
        // are hidden.
        if (isHKOfficial) {
            GAManager.sendScreenView(MyApplication.getInstance(),"Personal_hk");
            iv_level.setIcon("http://cdn.example/web/Content/Images/Image/official_hk.jpg");
            iv_level.setProgress(100);
            if (userInfo.getFollowingList().size() == 0) {
                tv_following.setVisibility(View.INVISIBLE);
                tv_following_title.setVisibility(View.INVISIBLE);
                tv_member_level.setVisibility(View.INVISIBLE);
            }
        }

        // The follow state is applied only for logged-in viewers; updateTvFollow then sets the
        // label to match the selected state.
        if (MemberAccount.isLogin()) {
            tv_follow.setSelected(userInfo.getFollowStatus());
        }

        updateTvFollow();

        // The tap flips the selection and label at once and then sends insert or delete. On
        // success followAccount calls init(), which reloads the counts. On the official profile
        // the request targets VELRAREX_USER_ID, because userId may be null after
        // newInstance(boolean).
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemberAccount.isLogin()) {
                    tv_follow.setSelected(!tv_follow.isSelected());
                    if (tv_follow.isSelected()) {
                        tv_follow.setText(R.string.personal_fragment_tv_follow_3);
                        if (isHKOfficial) {
                            followAccount("insert", VELRAREX_USER_ID);
                        } else {
                            followAccount("insert", userId);
                        }

                    } else {
                        tv_follow.setText(R.string.personal_fragment_tv_follow_1);
                        if (isHKOfficial) {
                            followAccount("delete", VELRAREX_USER_ID);
                        } else {
                            followAccount("delete", userId);
                        }
                    }
                } else {
                    DialogUtil.showErrorDialog(context, getString(R.string.product_book_shop_order_fragment_login_required), "");
                }
            }
        });

        // Counts come from the sizes of the returned lists. Collections.reverse works in place, so
        // the reading-list page shows the server's order reversed.
        tv_follower.setText(String.valueOf(userInfo.getFollowersList().size()));
        tv_following.setText(String.valueOf(userInfo.getFollowingList().size()));
        list_like = userInfo.getLikeList();
        list_booklist = userInfo.getReadingList();
        Collections.reverse(list_booklist);
        list_book = userInfo.getBookList();
        list_product = userInfo.getProductList();
        setUpTabLayout();
        setUpViewPager();

        // The following list needs a login and shows an error otherwise; the follower list below
        // opens without one. Both child screens call init() on back, so counts changed there are
        // reloaded.
        tv_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemberAccount.isLogin()) {
                    _MainFragment fragment = ProductOthersLikeFragment.newInstance(userInfo.getFollowingList(),"FOLLOWERING");
                    addFragment(fragment);
                    ((ProductOthersLikeFragment) fragment).setListener(new ProductOthersLikeFragment.Listener() {
                        @Override
                        public void onBack() {
                            init();
                        }
                    });
                } else {
                    DialogUtil.showErrorDialog(context, getString(R.string.product_book_shop_order_fragment_login_required));
                }
            }
        });

        tv_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _MainFragment fragment = ProductOthersLikeFragment.newInstance(userInfo.getFollowersList(),"FOLLOWERS");
                addFragment(fragment);
                ((ProductOthersLikeFragment) fragment).setListener(new ProductOthersLikeFragment.Listener() {
                    @Override
                    public void onBack() {
                        init();
                    }
                });
            }
        });

        // A one-shot request: the flag is cleared after the first open so later reloads do not
        // reopen the screen.
        if (isOpenNotification) {
            openNotification();
            isOpenNotification = false;
        }
    }

    /**
     * bitmap holds the latest picked or captured image, and bitmapBase64 its base64 encoding.
     * uploadProfileImage reads bitmapBase64.
     */
    Bitmap bitmap;
    String bitmapBase64 = "";

    /**
     * Old listeners are removed first; because each full load calls this again, they would
     * otherwise pile up and fire more than once. setUpIndicator must run after setAdapter because
     * the navigator asks the new adapter for its count and titles.
     */
    private void setUpViewPager() {
        viewpager.clearOnPageChangeListeners();
        adapter = new Adapter();
        viewpager.setAdapter(adapter);
        setUpIndicator();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page is stored in the static field for this layout so the next full load
                // reopens it, and the sort labels are swapped to match.
                if (isHKOfficial) {
                    HK_OFFICIAL_SELECTED_PAGE = HkOfficialTab.valueOf(position);
                } else {
                    SELECTED_PAGE = Tab.valueOf(position);
                }
                reloadSortingList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Hands the current lists to the page layouts. Click, delete and load-more listeners are
     * attached only when a list has items, so an empty page gets no callbacks. Deletes call this
     * again, which replaces the listeners.
     */
    private void setUpTabLayout() {
        ((PersonalLikeLayout) layout_like).setList(list_like);
        ((PersonalBookLayout) layout_book).setList(list_book);
        ((PersonalProductLayout) layout_product).setList(list_product);
        ((PersonalBookListLayout) layout_book_list).setList(list_booklist);
        if (list_like.size() > 0) {
            ((PersonalLikeLayout) layout_like).setListener(new PersonalLikeLayout.Listener() {
                @Override
                public void deleteLike(ProductApiObject productApiObject) {
                    // The item type chooses the API type and product type. isVelrarexProduct is
                    // tested before isProduct, so an item passing both takes the first branch; an
                    // item passing none is ignored.
                    String type = productApiObject.getType();
                    if(ProductApiObject.isBook(type)) {
                        deleteLikeAPI("likebook", "", productApiObject);
                    } else if(ProductApiObject.isVelrarexProduct(type)) {
                        deleteLikeAPI("likeproduct", "esliteproduct", productApiObject);
                    } else if(ProductApiObject.isProduct(type)) {
                        deleteLikeAPI("likeproduct", "product", productApiObject);
                    }
                }

                @Override
                public void onClickLike(ProductApiObject productApiObject) {
                    String type = productApiObject.getType();
                    if(ProductApiObject.isBook(type)) {
                        // Items open through a one-result search by product id; the search handler
                        // pushes the product screen.
                        search("book", productApiObject.getProd_ID());
                    } else if(ProductApiObject.isVelrarexProduct(type)) {
                        search("esliteproduct", productApiObject.getProd_ID());
                    } else if(ProductApiObject.isProduct(type)) {
                        search("product", productApiObject.getProd_ID());
                    }
                }

                // The counter rises before the request. The request also carries the other lists'
                // current pages and modes, but on load-more only the list for the layout passed in
                // is appended.
                @Override
                public void loadMore() {
                    likePage = likePage + 1;
                    if (MemberAccount.isLogin()) {
                        if (MemberAccount.isLogin() && MemberAccount.isCurrentUser(userId)) {
                            getUserInfo(Token.getStoredToken().getAccountID(), true, layout_like);
                        } else {
                            getUserInfo(userId, true, layout_like);
                        }
                    } else {
                        getUserInfo(userId, true, layout_like);
                    }
                }
            });
        }
        // Books are removed through the bookmark API with an empty product type.
        if (list_book.size() > 0) {
            ((PersonalBookLayout) layout_book).setListener(new PersonalBookLayout.Listener() {
                @Override
                public void deleteItem(ProductApiObject productApiObject) {
                    deleteBookmarkAPI("collectionbook", "", productApiObject);
                }

                @Override
                public void onClickBook(ProductApiObject productApiObject) {
                    search("book", productApiObject.getProd_ID());
                }

                @Override
                public void loadMore() {
                    bookPage = bookPage + 1;
                    if (MemberAccount.isLogin()) {
                        if (MemberAccount.isLogin() && MemberAccount.isCurrentUser(userId)) {
                            getUserInfo(Token.getStoredToken().getAccountID(), true, layout_book);
                        } else {
                            getUserInfo(userId, true, layout_book);
                        }
                    } else {
                        getUserInfo(userId, true, layout_book);
                    }
                }
            });
        }
        // Products take the same bookmark API and are told apart by type in the same order as
        // likes: isVelrarexProduct first, then isProduct.
        if (list_product.size() > 0) {
            ((PersonalProductLayout) layout_product).setListener(new PersonalProductLayout.Listener() {
                @Override
                public void deleteItem(ProductApiObject productApiObject) {
                    String type = productApiObject.getType();
                    if(ProductApiObject.isVelrarexProduct(type)) {
                        deleteBookmarkAPI("collectionproduct", "esliteproduct", productApiObject);
                    } else if(ProductApiObject.isProduct(type)) {
                        deleteBookmarkAPI("collectionproduct", "product", productApiObject);
                    }
                }

                // isVelrarexProduct items go through the search API. Plain products are read from
                // the local SQLite store by id and opened directly; any exception on that path is
                // printed and swallowed, leaving the screen unchanged.
                @Override
                public void onClickBook(ProductApiObject productApiObject) {
                    String type = productApiObject.getType();
                    if(ProductApiObject.isVelrarexProduct(type)) {
                        search("esliteproduct", productApiObject.getProd_ID());
                    } else if(ProductApiObject.isProduct(type)) {
                        try {
                            _MainFragment fragment = ProductBookFragment.newInstance(VelrarexSQLiteDb.getInstance().getProductById(productApiObject.getProd_ID()));
                            ((ProductBookFragment) fragment).setListener(new ProductBookFragment.Listener() {
                                @Override
                                public void backPersonalPage() {
                                    init();
                                }
                            });
                            addFragment(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void loadMore() {
                    productPage = productPage + 1;
                    if (MemberAccount.isLogin()) {
                        if (MemberAccount.isLogin() && MemberAccount.isCurrentUser(userId)) {
                            getUserInfo(Token.getStoredToken().getAccountID(), true, layout_product);
                        } else {
                            getUserInfo(userId, true, layout_product);
                        }
                    } else {
                        getUserInfo(userId, true, layout_product);
                    }
                }
            });
        }
        // A reading list opens only if the local SQLite store holds it; a null lookup does
        // nothing. This page gets no load-more listener.
        if (list_booklist.size() > 0) {
            ((PersonalBookListLayout) layout_book_list).setListener(new PersonalBookListLayout.Listener() {
                @Override
                public void onClickReadingList(UserInfo.ReadingListArray item) {
                    ReadingList readingList = VelrarexSQLiteDb.getInstance().getReadingListById(item.getId());
                    if(readingList != null) {
                        List<ReadingListDetail> readingListDetailList = VelrarexSQLiteDb.getInstance().getReadingListDetails(readingList.getId());
                        addFragment(HomeRecommendReadingListDetailFragment.newInstance(readingList, readingListDetailList));
                    }
                }
            });
        }
    }

    /**
     * Sends a delete for a bookmarked item. On return code 0, the item's own type picks which list
     * to prune; the type argument passed in does not. Every entry with the same product id is
     * removed, and an Iterator is used because removing inside a for-each loop would throw
     * ConcurrentModificationException. The pager, navigator and layout listeners are then
     * refreshed so titles and counts match.
     */
    private void deleteBookmarkAPI(String type, String productType, ProductApiObject productApiObject) {
        DefaultRetrofitCallback<ManageFollowResponse> apiCallback = new DefaultRetrofitCallback<ManageFollowResponse>(context) {
            @Override
            public void onResponse(ManageFollowResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        String type = productApiObject.getType();
                        if(ProductApiObject.isBook(type)) {
                            if (list_book != null) {
                                Iterator iterator = list_book.iterator();
                                while (iterator.hasNext()) {
                                    ProductApiObject item = (ProductApiObject) iterator.next();
                                    if (item.getProd_ID().equals(productApiObject.getProd_ID())) {
                                        iterator.remove();
                                    }
                                }
                                ((PersonalBookLayout) layout_book).setList(list_book);
                            }
                        } else if(ProductApiObject.isProduct(type) || ProductApiObject.isVelrarexProduct(type)) {
                            if (list_product != null) {
                                Iterator iterator = list_product.iterator();
                                while (iterator.hasNext()) {
                                    ProductApiObject item = (ProductApiObject) iterator.next();
                                    if (item.getProd_ID().equals(productApiObject.getProd_ID())) {
                                        iterator.remove();
                                    }
                                }
                                ((PersonalProductLayout) layout_product).setList(list_product);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        commonNavigator.notifyDataSetChanged();
                        setUpTabLayout();
                    } else if (response.getMessage() != null) {
                        if (context != null)
                            DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "delete bookmark onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ManageFollowResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        ManageFollowRequest request = new ManageFollowRequest(AppUtil.getApiLanguage());
        request.setRequest("delete", type, productType, productApiObject.getProd_ID());

        Call<ManageFollowResponse> call = RetrofitSingleton.getService(apiCallback).manageFollow(request);
        call.enqueue(apiCallback);
    }

    /**
     * Same flow as deleteBookmarkAPI but only for list_like. The refresh steps sit inside the null
     * check, so the pager is refreshed only when the list exists.
     */
    private void deleteLikeAPI(String type, String productType, ProductApiObject productApiObject) {
        DefaultRetrofitCallback<ManageFollowResponse> apiCallback = new DefaultRetrofitCallback<ManageFollowResponse>(context) {
            @Override
            public void onResponse(ManageFollowResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (list_like != null) {
                            Iterator iterator = list_like.iterator();
                            while (iterator.hasNext()) {
                                ProductApiObject item = (ProductApiObject) iterator.next();
                                if (item.getProd_ID().equals(productApiObject.getProd_ID())) {
                                    iterator.remove();
                                }
                            }
                            ((PersonalLikeLayout) layout_like).setList(list_like);
                            adapter.notifyDataSetChanged();
                            commonNavigator.notifyDataSetChanged();
                            setUpTabLayout();
                        }
                    } else if (response.getMessage() != null) {
                        if (context != null)
                            DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "delete bookmark onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ManageFollowResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        ManageFollowRequest request = new ManageFollowRequest(AppUtil.getApiLanguage());
        request.setRequest("delete", type, productType, productApiObject.getProd_ID());

        Call<ManageFollowResponse> call = RetrofitSingleton.getService(apiCallback).manageFollow(request);
        call.enqueue(apiCallback);
    }


    /**
     * Load-more calls give DefaultRetrofitCallback a null context rather than the fragment's. The
     * error dialog below names PersonalFragment.this.context explicitly, because this local
     * variable hides it and may be null.
     */
    private void getUserInfo(String accountID, boolean isLoadMore, LinearLayout linearLayout) {
        Context context = isLoadMore ? null : this.context;

        DefaultRetrofitCallback<UserInfoResponse> apiCallback = new DefaultRetrofitCallback<UserInfoResponse>(context) {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // The layout's runtime type decides which slice of the response is
                        // appended. The grown list is then read back so the field matches what is
                        // on screen. Only the navigator is refreshed here, which updates the
                        // counts in the tab titles.
                        if (isLoadMore) {
                            if (linearLayout instanceof PersonalLikeLayout) {
                                ((PersonalLikeLayout) linearLayout).loadMore(response.getData().getLikeList());
                                list_like = ((PersonalLikeLayout) linearLayout).getList();
                            } else if (linearLayout instanceof PersonalBookLayout) {
                                ((PersonalBookLayout) linearLayout).loadMore(response.getData().getBookList());
                                list_book = ((PersonalBookLayout) linearLayout).getList();
                            } else if (linearLayout instanceof PersonalProductLayout) {
                                ((PersonalProductLayout) linearLayout).loadMore(response.getData().getProductList());
                                list_product = ((PersonalProductLayout) linearLayout).getList();
                            }
                            commonNavigator.notifyDataSetChanged();
                        } else {
                            // After a full load, the last page is reopened from the static fields:
                            // BOOKLIST or LIKE gives 0, BOOK 1 and PRODUCT 2, the same as each
                            // enum's value. If the fragment has detached, getActivity() is null
                            // and the NullPointerException is caught and printed.
                            setUpUI(response.getData());
                            LogUtils.debug("DefaultRetrofitCallback", "getUserInfo SELECTED_PAGE:" + String.valueOf(SELECTED_PAGE));
                            LogUtils.debug("DefaultRetrofitCallback", "getUserInfo HK_OFFICIAL_SELECTED_PAGE:" + String.valueOf(HK_OFFICIAL_SELECTED_PAGE));

                            int indexPage = 0;
                            if (isHKOfficial) {
                                if (HK_OFFICIAL_SELECTED_PAGE == HkOfficialTab.BOOKLIST) {
                                    indexPage = 0;
                                } else if (HK_OFFICIAL_SELECTED_PAGE == HkOfficialTab.BOOK) {
                                    indexPage = 1;
                                } else if (HK_OFFICIAL_SELECTED_PAGE == HkOfficialTab.PRODUCT) {
                                    indexPage = 2;
                                }
                            } else {
                                if (SELECTED_PAGE == Tab.LIKE) {
                                    indexPage = 0;
                                } else if (SELECTED_PAGE == Tab.BOOK) {
                                    indexPage = 1;
                                } else if (SELECTED_PAGE == Tab.PRODUCT) {
                                    indexPage = 2;
                                }
                            }
                            try {
                                int finalIndexPage = indexPage;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewpager.setCurrentItem(finalIndexPage);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (response.getMessage() != null) {
                        if (PersonalFragment.this.context != null)
                            DialogUtil.showErrorDialog(PersonalFragment.this.context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "getUserInfo onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        // Every request asks for each list at 10 items per page, with that list's page counter and
        // mode. For example, after two likes load-more calls likePage is 3, so the like list is
        // requested at page 3 with size 10.
        UserInfoRequest request = new UserInfoRequest(AppUtil.getApiLanguage());
        request.setRequest(accountID, "true", "true");
        request.setBookList(bookPage, 10, BOOK_SELECTED_MODE);
        request.setProductList(productPage, 10, PRODUCT_SELECTED_MODE);
        request.setLikeList(likePage, 10, LIKE_SELECTED_MODE);
        Call<UserInfoResponse> call = RetrofitSingleton.getService(apiCallback).getUserInfo(request);
        call.enqueue(apiCallback);
    }

    /**
     * Sets the bell icon from the message list (arguments "0" and "10"). Element 0's push time is
     * compared with the last-read time kept in shared preferences: a later time, or no stored
     * time, shows the dot icon, otherwise the plain icon. An empty list leaves the icon as it is.
     */
    private void getMessageAPI() {
        DefaultRetrofitCallback<GetMessageResponse> apiCallback = new DefaultRetrofitCallback<GetMessageResponse>(context) {
            @Override
            public void onResponse(GetMessageResponse response) {
                if (response != null) {
                    if (response.getData().size() > 0) {
                        String str_date = SharedPreferencesDataManager.getLastReadMessageNotificationTime();
                        if (str_date != null) {
                            Date date = TimeUtil.getDate(str_date);
                            Date date2 = TimeUtil.getDate(response.getData().get(0).getPushDateTime());
                            if (date2.after(date)) {
                                iv_notification.setImageResource(R.drawable.ic_notifications_dot);
                            } else {
                                iv_notification.setImageResource(R.drawable.ic_notifications_grey_24dp);
                            }
                        } else {
                            iv_notification.setImageResource(R.drawable.ic_notifications_dot);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMessageResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        GetNotificationRequest request = new GetNotificationRequest(AppUtil.getApiLanguage());
        request.setData("0", "10");
        Call<GetMessageResponse> call = RetrofitSingleton.getService(apiCallback).getMessage(request);
        call.enqueue(apiCallback);
    }

    /**
     * Adjust mode spreads the three titles across the bar. Each title reads adapter.getPageTitle,
     * so the counts appear in the tabs, and tapping a title moves the pager. ViewPagerHelper.bind
     * keeps the indicator in step with swipes.
     */
    private void setUpIndicator() {
        commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.sub_title));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#a58662"));
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This first indicator is never returned; it is built only to read the default
                // line width. The real indicator uses an exact width of that default plus 20,
                // converted from dp to pixels.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(5);
                indicator.setLineWidth(UIUtil.dip2px(context, (float) (linePagerIndicator.getLineWidth() + 20)));
                indicator.setColors(Color.parseColor("#a58662"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        layout_tab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(layout_tab, viewpager);
    }

    /**
     * Serves the three prebuilt layouts. Because getItemPosition returns POSITION_NONE, each
     * notifyDataSetChanged destroys and re-adds every page, which refreshes the titles and views.
     * A view can have only one parent, so destroyItem must remove it before it can be added again.
     */
    class Adapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Each title is the page label, a space and the item count, so a likes page with 12 items
         * reads as the like label followed by " 12".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (isHKOfficial) {
                if (position == 0) {
                    return context.getString(R.string.personal_booklist_layout_title) + " " + list_booklist.size();
                } else if (position == 1) {
                    return context.getString(R.string.personal_book_layout_title) + " " + list_book.size();
                } else if (position == 2) {
                    return context.getString(R.string.personal_product_layout_title) + " " + list_product.size();
                }
            } else {
                if (position == 0) {
                    return context.getString(R.string.personal_like_layout_title) + " " + list_like.size();
                } else if (position == 1) {
                    return context.getString(R.string.personal_book_layout_title) + " " + list_book.size();
                } else if (position == 2) {
                    return context.getString(R.string.personal_product_layout_title) + " " + list_product.size();
                }
            }


            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }

        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The same view is added and returned, so isViewFromObject's identity check matches it. A
         * position outside 0 to 2 leaves v null and adds nothing.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout v = null;
            if (isHKOfficial) {
                if (position == 0) {
                    v = layout_book_list;
                } else if (position == 1) {
                    v = layout_book;
                } else if (position == 2) {
                    v = layout_product;
                }
            } else {
                if (position == 0) {
                    v = layout_like;
                } else if (position == 1) {
                    v = layout_book;
                } else if (position == 2) {
                    v = layout_product;
                }
            }

            if (v != null) container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Bottom-anchored, full-width sort sheet. Picking a row stores the row and its mode for the
     * current page and reloads every page from page 1.
     */
    private void showSortingDialog() {
        // The window attributes object is edited directly to get full width and bottom placement.
        Dialog dialog = new Dialog(context, R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.home_search_result_layout_book_layout_sorting_dialog);
        WindowManager.LayoutParams wmLp = dialog.getWindow().getAttributes();
        wmLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLp.gravity = Gravity.BOTTOM;

        ImageView view_close = (ImageView) dialog.findViewById(R.id.view_close);

        RecyclerView rv_sorting = (RecyclerView) dialog.findViewById(R.id.rv_sorting);
        rv_sorting.setNestedScrollingEnabled(false);
        rv_sorting.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The handler stores the row, resets that list to page 1, maps the row to a mode code,
        // marks the one-hot flag, then reloads and closes.
        sortingAdapter = new SortingAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The page shown decides the list: the official account's pages are tracked in
                // HK_OFFICIAL_SELECTED_PAGE, every other profile's in SELECTED_PAGE (shownTab()).
                if (shownTab() == Tab.LIKE) {
                    LIKE_SELECTED_INDEX = position;
                    likePage = 1;
                    sortingAdapter.notifyDataSetChanged();
                    switch (LIKE_SELECTED_INDEX) {
                        case 0:
                            LIKE_SELECTED_MODE = LIKE_BOOKMARK_MODE_1;
                            break;
                        case 1:
                            LIKE_SELECTED_MODE = LIKE_BOOKMARK_MODE_2;
                            break;
                        case 2:
                            LIKE_SELECTED_MODE = PRODUCT_PRICE_MODE_2;
                            break;
                        case 3:
                            LIKE_SELECTED_MODE = PRODUCT_PRICE_MODE_1;
                            break;
                    }
                    switchOnLikeMode(LIKE_SELECTED_INDEX);
                } else if (shownTab() == Tab.BOOK) {
                    BOOK_SELECTED_INDEX = position;
                    bookPage = 1;
                    sortingAdapter.notifyDataSetChanged();
                    switch (BOOK_SELECTED_INDEX) {
                        case 0:
                            BOOK_SELECTED_MODE = LIKE_BOOKMARK_MODE_1;
                            break;
                        case 1:
                            BOOK_SELECTED_MODE = LIKE_BOOKMARK_MODE_2;
                            break;
                        case 2:
                            BOOK_SELECTED_MODE = PRODUCT_PRICE_MODE_2;
                            break;
                        case 3:
                            BOOK_SELECTED_MODE = PRODUCT_PRICE_MODE_1;
                            break;
                    }
                    switchOnBookMode(BOOK_SELECTED_INDEX);
                } else if (shownTab() == Tab.PRODUCT) {
                    PRODUCT_SELECTED_INDEX = position;
                    productPage = 1;
                    sortingAdapter.notifyDataSetChanged();
                    switch (PRODUCT_SELECTED_INDEX) {
                        case 0:
                            PRODUCT_SELECTED_MODE = LIKE_BOOKMARK_MODE_1;
                            break;
                        case 1:
                            PRODUCT_SELECTED_MODE = LIKE_BOOKMARK_MODE_2;
                            break;
                        case 2:
                            PRODUCT_SELECTED_MODE = PRODUCT_PRICE_MODE_2;
                            break;
                        case 3:
                            PRODUCT_SELECTED_MODE = PRODUCT_PRICE_MODE_1;
                            break;
                    }
                    switchOnProductMode(PRODUCT_SELECTED_INDEX);
                }
                // Every sort change reloads the whole profile rather than one page: init() starts
                // every list again at page 1, with the modes chosen so far.
                init();
                dialog.dismiss();
            }
        });
        // Before showing, a flag is set for the current choice: the book page sets bookModes at
        // BOOK_SELECTED_INDEX + 1, and every other page, the like page included, sets productModes
        // at PRODUCT_SELECTED_INDEX.
        if (shownTab() == Tab.BOOK) {
            switchOnBookMode(BOOK_SELECTED_INDEX + 1);
        } else {
            switchOnProductMode(PRODUCT_SELECTED_INDEX);
        }

        // The adapter is attached after the label list has been filled by reloadSortingList, so
        // the rows match the page shown.
        rv_sorting.setAdapter(sortingAdapter);
        sortingAdapter.notifyDataSetChanged();
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Clears every flag and sets the one at index; an out-of-range index throws.
     */
    private void switchOnBookMode(int index) {
        for (int i = 0; i < bookModes.length; i++) {
            bookModes[i] = false;
        }
        bookModes[index] = true;
    }

    private void switchOnProductMode(int index) {
        for (int i = 0; i < productModes.length; i++) {
            productModes[i] = false;
        }
        productModes[index] = true;
    }

    /**
     * likeModes and productModes both have four slots, so this loop clears every like flag before
     * setting one.
     */
    private void switchOnLikeMode(int index) {
        for (int i = 0; i < productModes.length; i++) {
            likeModes[i] = false;
        }
        likeModes[index] = true;
    }

    /**
     * Lists the labels in sortingList. The chosen row for the page shown is drawn in the medium
     * face and dark colour, the others in the regular face and light grey.
     */
    class SortingAdapter extends RecyclerView.Adapter<SortingAdapter.ViewHolder> {

        private OnItemClickListener listener;

        public SortingAdapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public SortingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's XML layout params are not resolved against
            // the RecyclerView.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_sorting_dialog_layout_item, null);
            SortingAdapter.ViewHolder vh = new SortingAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(SortingAdapter.ViewHolder holder, int position) {
            holder.tv_sorting_method.setText(sortingList.get(position));

            if (shownTab() == Tab.BOOK) {
                if (position == BOOK_SELECTED_INDEX) {
                    holder.tv_sorting_method.setTypeMedium();
                    holder.tv_sorting_method.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    holder.tv_sorting_method.setTypeRegular();
                    holder.tv_sorting_method.setTextColor(Color.parseColor("#B8B8B8"));
                }
            }

            if (shownTab() == Tab.PRODUCT) {
                if (position == PRODUCT_SELECTED_INDEX) {
                    holder.tv_sorting_method.setTypeMedium();
                    holder.tv_sorting_method.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    holder.tv_sorting_method.setTypeRegular();
                    holder.tv_sorting_method.setTextColor(Color.parseColor("#B8B8B8"));
                }
            }

            if (shownTab() == Tab.LIKE) {
                if (position == LIKE_SELECTED_INDEX) {
                    holder.tv_sorting_method.setTypeMedium();
                    holder.tv_sorting_method.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    holder.tv_sorting_method.setTypeRegular();
                    holder.tv_sorting_method.setTextColor(Color.parseColor("#B8B8B8"));
                }
            }

            // Each bind also notifies the pager adapter, which under POSITION_NONE rebuilds all
            // three pages.
            if (adapter != null) adapter.notifyDataSetChanged();
            // The listener is bound again on every bind, so a recycled row reports its current
            // position.
            holder.bind(position, listener);
        }

        @Override
        public int getItemCount() {
            return sortingList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_sorting_method;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_sorting_method = (NotoSansTextView) itemView.findViewById(R.id.tv_sorting_method);
            }

            /**
             * The position is captured at bind time and passed unchanged to the listener on click.
             */
            public void bind(final int item, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
            }


        }
    }

    /**
     * The page shown as a Tab. The official account's reading-list page takes the place of LIKE.
     */
    private Tab shownTab() {
        // The official page is converted through its int value, so BOOKLIST (0) becomes LIKE: on
        // the reading-list page the sort dialog edits the like settings.
        return isHKOfficial ? Tab.valueOf(HK_OFFICIAL_SELECTED_PAGE.getValue()) : SELECTED_PAGE;
    }

    /**
     * Fills the sort options for the page shown.
     */
    public void reloadSortingList() {
        // The list is cleared first so labels never add up. The dialog adapter is not notified
        // here; showSortingDialog calls notifyDataSetChanged after attaching it.
        sortingList.clear();
        if (shownTab() == Tab.BOOK) {
            sortingList.addAll(book_sortList);
        } else if (shownTab() == Tab.PRODUCT) {
            sortingList.addAll(product_sortList);

        } else if (shownTab() == Tab.LIKE) {
            sortingList.addAll(like_sortList);
        }
    }

    /**
     * Swaps which header controls are visible, then toggles edit mode only on layouts whose lists
     * have items. init() builds new layouts, so edit mode on the pages does not survive a reload.
     */
    public void setEditMode(boolean isEnter) {
        if (isEnter) {
            iv_edit.setVisibility(View.GONE);
            iv_sort.setVisibility(View.GONE);
            tv_finish_edit.setVisibility(View.VISIBLE);
        } else {
            iv_edit.setVisibility(View.VISIBLE);
            iv_sort.setVisibility(View.VISIBLE);
            tv_finish_edit.setVisibility(View.GONE);
        }
        if (list_like.size() > 0) ((PersonalLikeLayout) layout_like).setEditMode(isEnter);
        if (list_book.size() > 0) ((PersonalBookLayout) layout_book).setEditMode(isEnter);
        if (list_booklist.size() > 0) ((PersonalBookListLayout) layout_book_list).setEditMode(isEnter);
        if (list_product.size() > 0) ((PersonalProductLayout) layout_product).setEditMode(isEnter);
    }

    MemberAccount memberAccount;

    /**
     * Keeps the label in step with the selected state; setUpUI calls it after applying the
     * server's follow status.
     */
    protected void updateTvFollow() {
        if (tv_follow.isSelected()) {
            tv_follow.setText(R.string.personal_fragment_tv_follow_3);
        } else {
            tv_follow.setText(R.string.personal_fragment_tv_follow_1);
        }
    }

    /**
     * ruleType is "insert" or "delete", sent with type "followaccount" and an empty product type.
     * A successful reply runs init(), which reloads the follower counts and follow state from the
     * server.
     */
    private void followAccount(String ruleType, String accountID) {
        DefaultRetrofitCallback<ManageFollowResponse> apiCallback = new DefaultRetrofitCallback<ManageFollowResponse>(context) {
            @Override
            public void onResponse(ManageFollowResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        init();
                    } else if (response.getMessage() != null) {
                        if (context != null)
                            DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "followAccount onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ManageFollowResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        ManageFollowRequest request = new ManageFollowRequest(AppUtil.getApiLanguage());
        request.setRequest(ruleType, "followaccount", "", accountID);
        Call<ManageFollowResponse> call = RetrofitSingleton.getService(apiCallback).manageFollow(request);
        call.enqueue(apiCallback);
    }

    /**
     * Requests page 1 with page size 1 for the product id in the given category and opens the
     * first book-list result as a product screen. It returns early if the fragment has no
     * activity, before getString or addFragment could run. An empty result shows the not-found
     * dialog.
     */
    private void search(String category, String productId) {
        DefaultRetrofitCallback<SearchResponse> apiCallback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if (getActivity() == null) {
                    return;
                }
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (response.getData().getBookList().size() > 0) {
                            _MainFragment fragment = ProductBookFragment.newInstance((IProduct) response.getData().getBookList().get(0));
                            ((ProductBookFragment) fragment).setListener(new ProductBookFragment.Listener() {
                                @Override
                                public void backPersonalPage() {
                                    init();
                                }
                            });
                            addFragment(fragment);
                        } else {
                            DialogUtil.showErrorDialog(context, getString(R.string.home_search_result_layout_book_layout_book_not_found));
                        }
                    } else if (response.getMessage() != null) {
                        if (context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "search onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        SearchRequest searchRequest = new SearchRequest(AppUtil.getApiLanguage());
        searchRequest.setRequest(category, productId, 1, 1, "");
        Call<SearchResponse> call = RetrofitSingleton.getService(apiCallback).search(searchRequest);
        call.enqueue(apiCallback);
    }

    /**
     * Forwards the permission result to PersonalFragmentPermissionsDispatcher so the camera launch
     * can go ahead once permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PersonalFragmentPermissionsDispatcher.onRequestPermissionsResult(PersonalFragment.this, requestCode, grantResults);
    }

    void showNeverAskPopup() {
        showNeverAgainPermissionDialog();
    }

    /**
     * The photo is named by the current Unix time in seconds plus ".jpg". It is shared through
     * FileProvider as a content URI, and the authority string must match the app's declared
     * provider. photoFile is kept in a field because onActivityResult reads the image back from
     * that path.
     */
    public void onLaunchCamera(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoFileName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".jpg";
        photoFile = ImageUtil.getPhotoFileUri(context, photoFileName);

        // wrap File object into a content provider
        Uri fileProvider = FileProvider.getUriForFile(context, "com.velrarex.hk.fileprovider", photoFile);

        // The camera app writes the full-size image to this URI instead of returning a thumbnail
        // in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        // Start the image capture intent to take photo
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // When no app can handle the capture intent, nothing starts and the user gets no
            // feedback.
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }


    public String photoFileName = "";
    File photoFile;

    /**
     * API 18 and up uses ACTION_GET_CONTENT with multiple selection allowed; onActivityResult uses
     * only the first item. Older versions use ACTION_PICK on external images and start it only if
     * some app can resolve it.
     */
    public void onPickPhoto(View v) {
        // Create intent for picking a photo from the gallery
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // it's a boolean
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(intent, PICK_PHOTO_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(intent, PICK_PHOTO_CODE);
            }
        }
    }


    /**
     * Camera: on RESULT_OK the image is read back from photoFile, encoded and uploaded. Gallery: a
     * null intent means nothing was picked and nothing happens. With ClipData, only item 0 is
     * used. Otherwise the stream is decoded and compressed. A decode failure or IOException
     * returns without uploading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                bitmap = ImageUtil.getBitmap(photoFile.getAbsolutePath());
                bitmapBase64 = ImageUtil.toBase64(bitmap);
                uploadProfileImage();
            } else { // Result was a failure
                LogUtils.debug(TAG, "Picture wasn't taken!");
            }
        }


        if (requestCode == PICK_PHOTO_CODE) {
            // Make sure the request was successful
            if (data != null) {
                // Multiple photos
                if (data.getClipData() != null) {
                    LogUtils.debug(TAG, String.valueOf(data.getClipData().getItemCount()));
                    ClipData mClipData = data.getClipData();
                    Uri uri = mClipData.getItemAt(0).getUri();
                    bitmap = ImageUtil.getBitmap(ImageUtil.getRealPathFromURI(context, uri));
                    bitmapBase64 = ImageUtil.toBase64(bitmap);
                } else {
                    // try-with-resources closes the stream on every path. The local bitmap hides
                    // the field of the same name, so only bitmapBase64 changes on this path.
                    try (InputStream stream = context.getContentResolver().openInputStream(data.getData())) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);

                        if (bitmap != null) {
                            bitmap = ImageUtil.compressedImage(bitmap);
                            bitmapBase64 = ImageUtil.toBase64(bitmap);
                        } else {
                            DialogUtil.showErrorDialog(context, getString(R.string.error_occur), getString(R.string.please_retry));
                            return;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                uploadProfileImage();
            }
        }
    }

    /**
     * Writes the data URI into memberAccount and sends the whole account. memberAccount is set in
     * init() only when logged in, and this is reached only from the owner-only avatar chooser.
     * Success reloads the full profile so the new icon shows; a non-zero return code opens the
     * contact dialog.
     */
    private void uploadProfileImage() {
        DefaultRetrofitCallback<ResponseObject> apiCallback = new DefaultRetrofitCallback<ResponseObject>(context) {
            @Override
            public void onResponse(ResponseObject response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                        if (MemberAccount.isLogin()) {
                            if (MemberAccount.isLogin() && MemberAccount.isCurrentUser(userId)) {
                                getUserInfo(Token.getStoredToken().getAccountID(), false, null);
                            } else {
                                getUserInfo(userId, false, null);
                            }
                        } else {
                            getUserInfo(userId, false, null);
                        }
                    } else {
                        openContactDialog(getString(R.string.member_setting_account_fragment_error_message), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        memberAccount.setProfilePic(FILE_PREFIX + bitmapBase64);
        MemberRequest request = new MemberRequest(AppUtil.getApiLanguage(), memberAccount);
        Call<ResponseObject> call = RetrofitSingleton.getService(apiCallback).manageMemberAccount(request);
        call.enqueue(apiCallback);
    }

    /**
     * Fetches the member account and replaces memberAccount only when data is present; an error
     * code shows the server message.
     */
    private void getMemberAccount() {
        DefaultRetrofitCallback<MemberResponse> apiCallback = new DefaultRetrofitCallback<MemberResponse>(context) {
            @Override
            public void onResponse(MemberResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        LogUtils.debug("DefaultRetrofitCallback", GsonHelper.toJson(response));
                        if ((response.getData() != null)) {
                            memberAccount = response.getData();
                        }

                    } else {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        RequestObject requestObject = new RequestObject(AppUtil.getApiLanguage());
        Call<MemberResponse> call = RetrofitSingleton.getService(apiCallback).getMemberAccount(requestObject);
        call.enqueue(apiCallback);
    }

    /**
     * The listener is told first, then the base class result is returned unchanged.
     */
    @Override
    public boolean onBackPressed() {
        if (onBackListener != null) {
            onBackListener.onBack();
        }
        return super.onBackPressed();
    }

    /**
     * Each return to the foreground reloads the profile. init() runs before super.onStart, after
     * onCreateView has bound the views.
     */
    @Override
    public void onStart() {
        init();
        super.onStart();
    }
}
