/*
 * Builds the home recommendation page from records held in the local SQLite store: a weekly pick,
 * a cover story, a banner carousel, a news strip and reading lists. Loading runs behind a
 * storage-permission check, started in onCreateView when the database instance already exists and
 * again whenever the load-database local broadcast arrives. readDataFromDB fills each section or
 * hides it, and wires clicks so that a tap sends a click log and routes through redirectUrlAction.
 * That method opens an in-app browser, an article page, a reading list or a product search,
 * depending on the redirect type.
 */
package com.velrarex.main.home.content.recommend;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velrarex.common.model.api_object.logToServer.GetClickLogRequest;
import com.velrarex.common.model.api_object.logToServer.LogResponse;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.api_object.sqlite.AppBanner;
import com.velrarex.common.model.api_object.sqlite.IArticle;
import com.velrarex.common.model.api_object.sqlite.Post;
import com.velrarex.common.model.api_object.sqlite.ReadingList;
import com.velrarex.common.model.api_object.sqlite.ReadingListDetail;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.HomeFragment;
import com.velrarex.main.home.InAppBrowserFragment;
import com.velrarex.main.product.ProductBookFragment;

import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;

/**
 * The annotation lets the PermissionsDispatcher library supply
 * HomeRecommendFragmentPermissionsDispatcher, whose writeStorageWithPermissionCheck reaches
 * writeStorage only once WRITE_EXTERNAL_STORAGE is granted.
 */
@RuntimePermissions
public class HomeRecommendFragment extends _MainFragment {
    /**
     * Single-letter codes compared against an item's redirect type by isApp, isWeb, isPDF and
     * isContent inside redirectUrlAction.
     */
    public static final String REDIRECT_TYPE_APP = "A";
    public static final String REDIRECT_TYPE_WEB = "W";
    public static final String REDIRECT_TYPE_PDF = "F";
    public static final String REDIRECT_TYPE_CONTENT = "C";

    /**
     * For app redirects this prefix is stripped from the url, the remainder is matched against the
     * three section names below, and the id is whatever follows the last slash.
     */
    public static final String VELRAREX_PREFIX = "Velrarex://";
    public static final String VELRAREX_PREFIX_PRODUCT_DETAIL = "ProductDetail";
    public static final String VELRAREX_PREFIX_READING_LIST = "ReadingList";
    public static final String VELRAREX_PREFIX_LATESTNEWS = "Latestnews";

    @BindView(R.id.layout_this_week)
    HomeRecommendFragmentThisWeekLayout layout_this_week;

    @BindView(R.id.layout_news)
    HomeRecommendFragmentNewsLayout layout_news;
    @BindView(R.id.layout_news_shadow)
    View layout_news_shadow;

    @BindView(R.id.layout_book_list)
    HomeRecommendFragmentBookListLayout layout_book_list;

    @BindView(R.id.layout_banner)
    HomeRecommendFragmentBannerLayout layout_banner;
    @BindView(R.id.layout_banner_shadow)
    View layout_banner_shadow;

    @BindView(R.id.layout_theme_topic)
    HomeRecommendFragmentThemeTopicLayout layout_theme_topic;
    @BindView(R.id.layout_theme_topic_shadow)
    View layout_theme_topic_shadow;


    /**
     * Height shared by the banner, the news pager and the two section images, computed in init
     * from the screen width.
     */
    private int layoutHeight;
    LottieAnimationView av_add;

    /**
     * 預期圖片之寬高比例
     */
    private static int EXPECTED_IMG_HEIGHT = 709;
    private static int EXPECTED_IMG_WIDTH = 1242;
    /**
     * Reruns the permission-gated load when the load-database broadcast arrives; the call is
     * posted to the UI thread because readDataFromDB touches views, and it is skipped when the
     * fragment has no activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                LogUtils.debug(TAG, "HomeRecommendFragment receiver");

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        HomeRecommendFragmentPermissionsDispatcher.writeStorageWithPermissionCheck(HomeRecommendFragment.this);
                    }
                };
                if (getActivity() != null)
                    getActivity().runOnUiThread(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public HomeRecommendFragment() {
    }

    /**
     * Factory for callers that create this fragment later; each getFragment call yields a new
     * instance.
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
        return new HomeRecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and sized before the receiver is registered, so any broadcast finds the
        // layouts already bound.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.home_recommend_fragment, null);
        ButterKnife.bind(this, v);
        init();

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(HomeFragment.BROADCAST_LOAD_DB));

        // Loads at once only when the database singleton exists; otherwise loading waits for the
        // broadcast.
        if (VelrarexSQLiteDb.getInstance() != null)
            HomeRecommendFragmentPermissionsDispatcher.writeStorageWithPermissionCheck(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so the receiver does not outlive the view it
        // fills.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    protected boolean showMenu(){
        return true;
    }

    protected void init() {
        int screenWidth = AppUtil.screenWidth;
        // Multiplying before dividing keeps integer precision, since 709 / 1242 alone is 0. For a
        // 1080-pixel screen, 1080 * 709 = 765720, and dividing by 1242 gives 616.
        layoutHeight = AppUtil.screenWidth * EXPECTED_IMG_HEIGHT / EXPECTED_IMG_WIDTH;

        View newsVp = layout_news.findViewById(R.id.rl_vp);
        View this_weekIv = layout_this_week.findViewById(R.id.iv_image);
        View theme_topicIv = layout_theme_topic.findViewById(R.id.iv_image);

        // The banner takes the height directly; the other three sections apply it to an inner
        // pager or image looked up by id inside their own layouts.
        layout_banner.getLayoutParams().height = layoutHeight;
        newsVp.getLayoutParams().height = layoutHeight;
        this_weekIv.getLayoutParams().height = layoutHeight;
        theme_topicIv.getLayoutParams().height = layoutHeight;
    }

    /**
     * Runs only after the dispatcher confirms the permission, either at once or from
     * onRequestPermissionsResult.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void writeStorage() {
        readDataFromDB();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call writeStorage on grant, or
        // showNeverAskWriteStoragePopup when the user has blocked further prompts.
        HomeRecommendFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached when the permission was denied with never-ask-again; on this path writeStorage is
     * not called, so no data is loaded.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskWriteStoragePopup() {
        showNeverAgainPermissionDialog();
    }


    private void readDataFromDB() {

        // A null recommendation or cover story hides its section, along with the shadow view where
        // one exists. For the three lists, only an empty list hides the section; a null list
        // leaves its visibility unchanged.
        final IArticle recommendation = VelrarexSQLiteDb.getInstance().getRecommendations();
        if (recommendation != null) {
            layout_this_week.setData(recommendation);
            // The handler captures the record read now, so the tap keeps leading to this record
            // until readDataFromDB runs again.
            layout_this_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendLog(GetClickLogRequest.CLICK_LOG_RECOMMENDATION, recommendation.getId());
                    String type = recommendation.getRedirectType();
                    String url = recommendation.getRedirectUrl();
                    redirectUrlAction(type, url, recommendation);
                }
            });
        } else {
            layout_this_week.setVisibility(View.GONE);
        }

        final IArticle coverStory = VelrarexSQLiteDb.getInstance().getCoverStories();
        if (coverStory != null) {
            layout_theme_topic.setData(coverStory.getImage());
            layout_theme_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the weekly pick, the cover story opens its target before sending the
                    // click log.
                    LogUtils.debug(TAG,"isApp 0");
                    String type = coverStory.getRedirectType();
                    String url = coverStory.getRedirectUrl();
                    redirectUrlAction(type, url, coverStory);
                    sendLog(GetClickLogRequest.CLICK_LOG_COVER_STORY, coverStory.getId());
                }
            });
        } else {
            layout_theme_topic.setVisibility(View.GONE);
            layout_theme_topic_shadow.setVisibility(View.GONE);
        }

        // The listener is set before the list is supplied, so pages built by the adapter already
        // have a listener to call.
        layout_banner.setListener(new HomeRecommendFragmentBannerLayout.Listener() {
            @Override
            public void OnItemClick(AppBanner banner) {
                sendLog(GetClickLogRequest.CLICK_LOG_APP_BANNER, banner.getId());
                String type = banner.getRedirectType();
                String url = banner.getRedirectUrl();
                redirectUrlAction(type, url, banner);
            }
        });

        List<AppBanner> list = VelrarexSQLiteDb.getInstance().getAppBanners();
        // Sorting uses AppBanner's own natural ordering, so that class sets the carousel order
        // rather than the database query.
        if (list != null) Collections.sort(list);
        if(list != null) {
            if (list.size() > 0) {
                layout_banner.updateList(list);
            } else {
                layout_banner.setVisibility(View.GONE);
                layout_banner_shadow.setVisibility(View.GONE);
            }
        }

        List<Post> posts = VelrarexSQLiteDb.getInstance().getPosts();
        if(posts != null) {
            if (posts.size() > 0) {
                layout_news.updateList(posts);
                // Tapping a post opens its article and logs it; the more link passes the whole
                // list to a separate list page without logging.
                layout_news.setListener(new HomeRecommendFragmentNewsLayout.Listener() {
                    @Override
                    public void OnImageClick(Post post) {
                        addFragment(HomeRecommendArticleFragment.newInstance(post));
                        sendLog(GetClickLogRequest.CLICK_LOG_POST, post.getPostId());
                    }

                    @Override
                    public void OnMoreClick(List<Post> list) {
                        addFragment(HomeRecommendFragmentNewsMoreFragment.newInstance(list));
                    }
                });
            } else {
                layout_news.setVisibility(View.GONE);
                layout_news_shadow.setVisibility(View.GONE);
            }
        }

        List<ReadingList> readingLists = VelrarexSQLiteDb.getInstance().getReadingLists();
        if(readingLists!=null) {
            if (readingLists.size() > 0) {
                layout_book_list.updateList(readingLists);
                layout_book_list.setListener(new HomeRecommendFragmentBookListLayout.Listener() {
                    @Override
                    public void OnMoreClick() {
                        // The more page reloads the reading lists from the database instead of
                        // reusing the list loaded above.
                        addFragment(HomeRecommendReadingListMoreFragment.newInstance(VelrarexSQLiteDb.getInstance().getReadingLists()));
                    }

                    @Override
                    public void OnItemClick(ReadingList readingList) {
                        LogUtils.debug(TAG, "ReadingList id:" + readingList.getId());
                        // Details are fetched by list id at tap time rather than preloaded with
                        // the lists.
                        List<ReadingListDetail> readingListDetails = VelrarexSQLiteDb.getInstance().getReadingListDetails(readingList.getId());
                        addFragment(HomeRecommendReadingListDetailFragment.newInstance(readingList, readingListDetails));
                    }
                });
            } else {
                layout_book_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 送出點擊紀錄
     *
     * @param contentId 唯一id
     */
    private void sendLog(String contentType, String contentId) {
        LogUtils.debug(TAG, "sendLog pageType:" + contentType);
        LogUtils.debug(TAG, "sendLog contentId:" + contentId);
        // The log call is fire-and-forget: the success handler ignores the response, failures go
        // to the base callback, and the callback is given a null context.
        DefaultRetrofitCallback<LogResponse> callback = new DefaultRetrofitCallback<LogResponse>(null) {

            @Override
            public void onResponse(LogResponse item) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // The request carries the current API language together with the content type and id.
        GetClickLogRequest request = new GetClickLogRequest(AppUtil.getApiLanguage());
        LogUtils.debug(TAG, "");
        request.setRequest(contentType, contentId);
        RetrofitSingleton.getService(callback).getClickLog(request).enqueue(callback);
    }

    /**
     * Looks up a product by the id taken from an app redirect and opens the first book found,
     * passing the given text to the search service with otherwise fixed arguments.
     */
    private void search(String title) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<SearchResponse>(context) {

            @Override
            public void onResponse(SearchResponse response) {
                // The reply can arrive after the fragment has left its activity, in which case
                // nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                if (response != null) {
                    // A return code of 0 is success: with results the first book opens, and with
                    // none a not-found dialog appears. Any other code shows the server's message
                    // when there is one and a context to show it in.
                    if (response.getReturnCode() == 0) {
                        if (response.getData().getBookList().size() > 0) {
                            addFragment(ProductBookFragment.newInstance(response.getData().getBookList().get(0)));
                        } else {
                            //商品不存在
                            DialogUtil.showErrorDialog(context, getString(R.string.home_search_result_layout_book_layout_book_not_found));
                        }
                    } else {
                        if (response.getMessage() != null && context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "search onResponse: " + GsonHelper.toJson(response));
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        SearchRequest request = new SearchRequest(AppUtil.getApiLanguage());
        request.setRequest("velrarex", title, 1, 1, "");
        RetrofitSingleton.getService(callback).search(request).enqueue(callback);
    }

    /**
     * Checks the type in the order PDF, web, content, app, and does nothing for an unrecognised
     * type. The type must not be null, because each check calls equals on it.
     */
    public void redirectUrlAction(String type, String url, IArticle article) {
        if (isPDF(type)) {
            // Appends the article's PDF file name to a fixed content path, wraps it in an embedded
            // document viewer, and shows the result in the in-app browser.
            String pdfUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=https://content.bookstore.example/Web/Content/DM/" + article.getPdfFile();
            addFragment(InAppBrowserFragment.newInstance(pdfUrl));
        } else if (isWeb(type)) {
            addFragment(InAppBrowserFragment.newInstance(url));
        } else if (isContent(type)) {
            addFragment(HomeRecommendArticleFragment.newInstance(article));
        } else if (isApp(type)) {
            LogUtils.debug(TAG,"isApp 1");
            // Example: with VELRAREX_PREFIX removed, ProductDetail/123 matches the first branch
            // and searches for 123. ReadingList/45 opens list 45 with its details. Latestnews/abc
            // loads the posts with alias abc and opens the first.
            url = url.replace(VELRAREX_PREFIX, "");
            if (url.startsWith(VELRAREX_PREFIX_PRODUCT_DETAIL)) {
                search(url.substring(url.lastIndexOf("/") + 1));
            } else if (url.startsWith(VELRAREX_PREFIX_READING_LIST)) {
                String listId = url.substring(url.lastIndexOf("/") + 1);
                addFragment(HomeRecommendReadingListDetailFragment.newInstance(VelrarexSQLiteDb.getInstance().getReadingListById(listId), VelrarexSQLiteDb.getInstance().getReadingListDetails(listId)));
            } else if (url.startsWith(VELRAREX_PREFIX_LATESTNEWS)) {
                String newsId = url.substring(url.lastIndexOf("/") + 1);
                LogUtils.debug(TAG,"isApp 2 newsId:"+newsId);
                List<Post> posts = VelrarexSQLiteDb.getInstance().getPostsFromAlias(newsId);
                // Nothing opens when no post has that alias.
                if(posts.size()>0) {
                    LogUtils.debug(TAG,"isApp 2 posts.size():"+posts.size());
                    addFragment(HomeRecommendArticleFragment.newInstance(posts.get(0)));
                }
            }
        }
    }

    //A：App頁面
    public boolean isApp(String type) {
        // The comparison is case-sensitive, so a lower-case code does not match.
        return type.equals(REDIRECT_TYPE_APP);
    }

    //W：網頁
    public boolean isWeb(String type) {
        return type.equals(REDIRECT_TYPE_WEB);
    }

    //F：PDF
    public boolean isPDF(String type) {
        return type.equals(REDIRECT_TYPE_PDF);
    }

    //C:文章內容
    public boolean isContent(String type) {
        return type.equals(REDIRECT_TYPE_CONTENT);
    }
}
