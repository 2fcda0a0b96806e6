/*
 * Shows a product detail screen whose data comes from a search request sent when the view is
 * created. onCreateView chooses a search type from how the product was supplied and posts a view
 * log, and searchApi passes the first search hit to setLayoutData. setLayoutData replaces
 * productData with that hit, then wires the two-page pager, tabs, related items, bottom bar, tags,
 * image, price, share button and a scroll listener that changes the header. Later requests (like
 * list, stores, follow changes) read the replaced productData. onDestroyView removes the scroll
 * listener that setLayoutData registered.
 */
package com.velrarex.main.product;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.logToServer.LogResponse;
import com.velrarex.common.model.api_object.logToServer.UpdateVelrarexProductRequest;
import com.velrarex.common.model.api_object.member.ManageFollowRequest;
import com.velrarex.common.model.api_object.member.ManageFollowResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.product.GetLikeListRequest;
import com.velrarex.common.model.api_object.product.GetLikeListResponse;
import com.velrarex.common.model.api_object.product.GetStoreRequest;
import com.velrarex.common.model.api_object.product.GetStoreResponse;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.product.TagSearchRequest;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.api_object.sqlite.Product;
import com.velrarex.common.model.non_api_object.TagApiObject;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.TagLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.view.WrapHeightViewPager;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.top.scan.HomeScanResultFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * 顯示商品說明Fragment
 * 上方為 viewpager
 */
public class ProductBookFragment extends _MainFragment {
    /**
     * Action values for the follow request; the bottom-bar handlers pass the same strings as
     * literals "insert" and "delete".
     */
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_INSERT = "insert";

    /**
     * MAIN_TYPE_BOOK is sent as the main type of the like-list request; the two sub types serve
     * both as search types in onCreateView and as the subType of follow requests.
     */
    public static final String MAIN_TYPE_BOOK = "Book";
    public static final String SUB_TYPE_PRODUCT = "product";
    public static final String SUB_TYPE_VELRAREX_PRODUCT = "esliteproduct";

    /**
     * Values for the type argument of likeBookmark, split into like versus collection and product
     * versus book.
     */
    public static final String TYPE_FOLLOW_ACCOUNT = "followaccount"; //关注作者
    public static final String TYPE_LIKE_PRODUCT = "likeproduct";
    public static final String TYPE_LIKE_BOOK = "likebook";
    public static final String TYPE_COLLECTION_PRODUCT = "collectionproduct";
    public static final String TYPE_COLLECTION_BOOK = "collectionbook";

    @BindView(R.id.view_back)
    ImageView view_back;
    @BindView(R.id.rl_menu)
    RelativeLayout rl_menu;
    @BindView(R.id.menu_shadow)
    View menu_shadow;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_title)
    NotoSansTextView tv_title;
    @BindView(R.id.tv_price)
    NotoSansTextView tv_price;
    @BindView(R.id.tv_like)
    NotoSansTextView tv_like;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.layout_tag)
    TagLayout layout_tag;
    /**
     * Built by hand in onCreateView, not bound by ButterKnife; the adapter always places it on
     * page 1.
     */
    ProductBookFragmentVp1Layout layout_vp_1;//摘要
    /**
     * Shown on page 0 when the product type counts as a product; it receives the brand text in
     * setLayoutData.
     */
    private ProductBookFragmentVp2Layout layout_vp_2;
    /**
     * Shown on page 0 for all other types; it receives the whole product object in setLayoutData.
     */
    ProductBookFragmentVp3Layout layout_vp_3;//基本資料
    @BindView(R.id.layout_tab)
    TabLayout layout_tab;
    @BindView(R.id.viewpager)
    WrapHeightViewPager viewpager;
    @BindView(R.id.layout_related)
    ProductRelatedProductLayout layout_related;
    @BindView(R.id.layout_bottom_bar)
    ProductBottomBarLayout layout_bottom_bar;
    @BindView(R.id.iv_book_small_img)
    ImageView iv_book_small_img;

    /**
     * Set by a factory, then replaced by the search result in setLayoutData; it stays null when
     * the fragment was created from an id only.
     */
    IProduct productData;
    /**
     * Passed to layout_vp_3 in onCreateView before any data arrives.
     */
    boolean isOnlyPriceAndBrand;
    /**
     * When non-empty, it overrides the globalType derived from the product.
     */
    String fromInputType;
    /**
     * Search type chosen in onCreateView and sent with the first search.
     */
    String globalType;
    /** 僅產品id */
    String id;
    Adapter adapter;
    Listener listener;
    /**
     * Kept in a field so onDestroyView can remove the same listener object from the view tree
     * observer.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Controls only the shop button on the bottom bar; it defaults to true, so every factory
     * except newInstanceForShowShopReserve shows the button.
     */
    boolean isShopReserve = true;
    /**
     * Sent with the view log in sendLog; it defaults to true unless newInstanceForIsLogTrue sets
     * it.
     */
    boolean isLogForSearchIn = true;
    /**
     * isShopReserve false 不顯示店內預約
     */
    public static _MainFragment newInstanceForShowShopReserve(IProduct data, boolean isShopReserve) {
        ProductBookFragment fragment = new ProductBookFragment();
        fragment.productData = data;
        fragment.isShopReserve = isShopReserve;
        return fragment;
    }

    /**
     * @param data  产品数据
     * @param isLog 送出產品記錄時帶入的旗標
     */
    public static _MainFragment newInstanceForIsLogTrue(IProduct data, boolean isLog) {
        ProductBookFragment fragment = new ProductBookFragment();
        fragment.productData = data;
        fragment.isLogForSearchIn = isLog;
        return fragment;
    }

    /**
     * Leaves the defaults: both flags true, fromInputType null, so globalType is derived from the
     * product itself.
     */
    public static _MainFragment newInstance(IProduct data) {
        ProductBookFragment fragment = new ProductBookFragment();
        fragment.productData = data;
        return fragment;
    }

    /**
     * @param fromInputType 不為空時取代由產品判斷的全局type
     */
    public static _MainFragment newInstance(IProduct data, String fromInputType) {
        ProductBookFragment fragment = new ProductBookFragment();
        fragment.productData = data;
        fragment.fromInputType = fromInputType;
        return fragment;
    }

    public static _MainFragment newInstance(IProduct data, boolean isOnlyPriceAndBrand) {
        ProductBookFragment fragment = new ProductBookFragment();
        fragment.productData = data;
        fragment.isOnlyPriceAndBrand = isOnlyPriceAndBrand;
        return fragment;
    }

    /**
     * 僅帶產品id
     */
    public static _MainFragment newInstance(String id) {
        // productData stays null, so onCreateView searches by this id with the fixed catch-all
        // type.
        ProductBookFragment fragment = new ProductBookFragment();
        fragment.id = id;
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the listener added in setLayoutData stops reacting to scrolls once
        // the views are torn down.
        removeScrollChangedListener(scrollChangedListener);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.product_book_fragment, null);
        // google analytics
        GAManager.sendScreenView(MyApplication.getInstance(), "ProdDetails");
        // Binding must come before anything touches the bound views; the three page layouts are
        // created separately because the pager adds them itself.
        ButterKnife.bind(this, view);
        layout_vp_1 = new ProductBookFragmentVp1Layout(context);
        layout_vp_2 = new ProductBookFragmentVp2Layout(context);
        layout_vp_3 = new ProductBookFragmentVp3Layout(context);
        // Set before any data arrives, so the basic-info page already knows to restrict what it
        // shows when setProduct is called later.
        layout_vp_3.setOnlyPriceAndBrand(isOnlyPriceAndBrand);

        //这里需要区分这种格式不一样type和subtype,用全局变量globalType标示
        String prodId = productData != null ? productData.getProd_ID() : id;
        LogUtils.debug(TAG, "productData.getType():" + (productData != null ? productData.getType() : null));
        // Checks run in order: a locally stored Product, then the product type test, then the book
        // test, then the fallback sub type. For example, an API object whose type passes isBook
        // but not isProduct yields "book".
        globalType = "";
        if (productData == null) {
            // Only an id is known, so the lookup uses "velrarex", which matches every type.
            globalType = "velrarex";
        } else if (productData instanceof Product) {
            globalType = ProductBookFragment.SUB_TYPE_PRODUCT;
        } else if (ProductApiObject.isProduct(productData.getType())) {
            globalType = ProductBookFragment.SUB_TYPE_PRODUCT;
        } else if (ProductApiObject.isBook(productData.getType())) {
            globalType = "book";
        } else {
            globalType = SUB_TYPE_VELRAREX_PRODUCT;
        }

        //给global类型的类型外部传入
        if (!TextUtils.isEmpty(fromInputType)) {
            globalType = fromInputType;
        }

        // Both requests are asynchronous, so the view is returned empty; setLayoutData fills it
        // when the search response arrives.
        searchApi(globalType, prodId);
        sendLog(prodId);
        return view;
    }

    /**
     * 送出產品記錄.
     *
     * @param prod_ID 產品id
     */
    private void sendLog(String prod_ID) {
        LogUtils.debug(TAG, "sendLog productId:" + prod_ID);
        // Unlike the other requests here, the callback gets null instead of the context, and the
        // log response is ignored.
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<LogResponse>(null) {
            @Override
            public void onResponse(LogResponse response) {

            }

            @Override
            public void onFailure(Call<LogResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        UpdateVelrarexProductRequest request = new UpdateVelrarexProductRequest(AppUtil.getApiLanguage());
        LogUtils.debug(TAG, "");
        // Sends the product id together with the isLogForSearchIn flag given at creation.
        request.setRequest(prod_ID, isLogForSearchIn);
        RetrofitSingleton.getService(callback).updateVelrarexProduct(request).enqueue(callback);
    }

    /**
     * 取得喜好清單
     * @param isGoLikePage
     */
    private void getLikeList(final boolean isGoLikePage) {
        // With return code 0 and isGoLikePage true, it opens the like list built from the returned
        // list; a non-zero code shows the server message when one exists and the context is still
        // set.
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<GetLikeListResponse>(context) {
            @Override
            public void onResponse(GetLikeListResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (isGoLikePage) addFragment(ProductLikeListFragment.newInstance(response.getData().getBookList()));
                    } else {
                        if (response.getMessage() != null && context != null) DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "getLikeList onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<GetLikeListResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        GetLikeListRequest request = new GetLikeListRequest(AppUtil.getApiLanguage());
        // Uses the fixed arguments 10 and 1 with the book main type and the current product id, so
        // productData must already be set.
        request.setRequest(10, 1, MAIN_TYPE_BOOK, productData.getProd_ID());
        RetrofitSingleton.getService(callback).getLikeList(request).enqueue(callback);
    }

    /**
     * 取得商品收藏狀態
     *
     * @param type type
     * @param prod_ID 產品id
     */
    private void searchLikeAndCollectStatus(String type, String prod_ID) {
        // Reads the like and collect flags from the first search hit and writes them to the bottom
        // bar; an empty result leaves the bar unchanged.
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (response.getData().getBookList().size() > 0) {
                            ProductApiObject data = (ProductApiObject) response.getData().getBookList().get(0);
                            layout_bottom_bar.setLikeStatus(data.getLikeStatus());
                            layout_bottom_bar.setCollectStatus(data.getCollectStatus());
                        }
                    } else {
                        if (response.getMessage() != null && context != null) DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        SearchRequest request = new SearchRequest(AppUtil.getApiLanguage());
        request.setRequest(type, prod_ID, 1, 1, "");
        RetrofitSingleton.getService(callback).search(request).enqueue(callback);
    }

    /**
     * Fallback dialog used by the description popup when the product has neither name nor
     * description.
     */
    private void showNoDataPopUp() {
        new MaterialDialog.Builder(context)
                .content(getString(R.string.category_life_ftagment_no_description))
                .show();
    }

    /**
     * 設置畫面資料
     */
    void setLayoutData(final ProductApiObject data) {
        // Called from the searchApi callback with the first search hit; all the view setup inside
        // the null check depends on that hit.
        if (data != null) {
            // Replacing productData first matters because the adapter titles, the page chosen for
            // page 0 and later requests all read productData.
            productData = data;

            //viewpager
            adapter = new Adapter();
            viewpager.setAdapter(adapter);
            // The limit equals the page count of 2, so both prebuilt pages stay attached and are
            // not destroyed on swipe.
            viewpager.setOffscreenPageLimit(adapter.getCount());
            layout_tab.setupWithViewPager(viewpager);
            // Posted so the selection is applied after the pager has laid out its pages.
            viewpager.post(new Runnable() {
                @Override public void run() {
                    viewpager.setCurrentItem(0, false);
                }
            });
            // Selecting or reselecting any tab snaps the indicator and the pager back to page 0.
            // Tapping tab 1 also opens the description popup, so page 1 never stays on screen
            // through the tabs.
            layout_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    willShowPopup(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    willShowPopup(tab.getPosition());
                }

                private void willShowPopup(int position) {
                    layout_tab.setScrollPosition(0, 0f, true);
                    viewpager.post(new Runnable() {
                        @Override public void run() {
                            viewpager.setCurrentItem(0, false);
                        }
                    });

                    data.getType();
                    if (position == 1) showPopup();
                }

                private void showPopup() {
                    data.getType();
                    String prod_Name = data.getProd_Name();
                    String description = data.getDescription();

                    //API return null
                    if (TextUtils.isEmpty(prod_Name) && TextUtils.isEmpty(description)) {
                        showNoDataPopUp();
                    } else {
                        addFragment(ProductPopUpFragment.newInstance(prod_Name, description));
                    }
                }
            });

            //related product
            if (data.getRelationProductList() != null && data.getRelationProductList().size() > 0) {
                layout_related.setList(data.getRelationProductList());
                layout_related.setListener(new ProductRelatedProductLayout.Listener() {
                    @Override
                    public void onClickRelated(String productID) {
                        // Related items are looked up with the fixed type "velrarex", whatever the
                        // current product's type is.
                        ProductBookFragment.this.search("velrarex", productID);
                    }
                });
                layout_related.setVisibility(View.VISIBLE);
            }

            layout_bottom_bar.setLikeStatus(data.getLikeStatus());
            layout_bottom_bar.setCollectStatus(data.getCollectStatus());

            // INVISIBLE hides the shop button but keeps its space in the bar.
            if(isShopReserve){
                layout_bottom_bar.setShopVisible(View.VISIBLE);
            }else{
                layout_bottom_bar.setShopVisible(View.INVISIBLE);
            }

            // bottom bar
            final String type = data.getType();
            // Each handler maps the type to (action, type, subType), testing book, then store
            // product, then product; a type that matches none sends nothing. For example,
            // deleteFavourite on a book sends ("delete", "likebook", "").
            layout_bottom_bar.setListener(new ProductBottomBarLayout.Listener() {
                @Override
                public void onBookmark() {
                    if (ProductApiObject.isBook(type)) likeBookmark("insert", TYPE_COLLECTION_BOOK, "");
                    else if (ProductApiObject.isVelrarexProduct(type)) likeBookmark("insert", TYPE_COLLECTION_PRODUCT, ProductBookFragment.SUB_TYPE_VELRAREX_PRODUCT);
                    else if (ProductApiObject.isProduct(type)) likeBookmark("insert", TYPE_COLLECTION_PRODUCT, ProductBookFragment.SUB_TYPE_PRODUCT);
                }

                @Override
                public void deleteBookmark() {
                    if (ProductApiObject.isBook(type)) likeBookmark("delete", TYPE_COLLECTION_BOOK, "");
                    else if (ProductApiObject.isVelrarexProduct(type)) likeBookmark("delete", TYPE_COLLECTION_PRODUCT, ProductBookFragment.SUB_TYPE_VELRAREX_PRODUCT);
                    else if (ProductApiObject.isProduct(type)) likeBookmark("delete", TYPE_COLLECTION_PRODUCT, ProductBookFragment.SUB_TYPE_PRODUCT);
                }

                @Override
                public void onFavourite() {
                    if (ProductApiObject.isBook(type)) likeBookmark("insert", TYPE_LIKE_BOOK, "");
                    else if (ProductApiObject.isVelrarexProduct(type)) likeBookmark("insert", TYPE_LIKE_PRODUCT, ProductBookFragment.SUB_TYPE_VELRAREX_PRODUCT);
                    else if (ProductApiObject.isProduct(type)) likeBookmark("insert", TYPE_LIKE_PRODUCT, ProductBookFragment.SUB_TYPE_PRODUCT);
                }

                @Override
                public void deleteFavourite() {
                    if (ProductApiObject.isBook(type)) likeBookmark("delete", TYPE_LIKE_BOOK, "");
                    else if (ProductApiObject.isVelrarexProduct(type)) likeBookmark("delete", TYPE_LIKE_PRODUCT, ProductBookFragment.SUB_TYPE_VELRAREX_PRODUCT);
                    else if (ProductApiObject.isProduct(type)) likeBookmark("delete", TYPE_LIKE_PRODUCT, ProductBookFragment.SUB_TYPE_PRODUCT);
                }

                @Override
                public void onShop() {
                    // A classify id in this fixed list shows a not-supported dialog. Otherwise a
                    // logged-in member triggers the store lookup, and anyone else sees a
                    // login-required dialog.
                    if(Arrays.asList(new String[]{"3.1", "3.2", "3.3", "3.4", "8.1", "8.2", "8.3", "8.4", "8.5"}).contains(data.getClassifyID())){
                        DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_not_support), "");
                    }else {
                        if (MemberAccount.isLogin()) {
                            getAvailableStores();
                        } else
                            DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_login_required), "");
                    }
                }
            });

            // tags
            layout_tag.setSelectedEnabled(false);
            // Tags act as search links: selection is turned off and a click runs tagSearchAPI for
            // that tag.
            layout_tag.setListener(new TagLayout.Listener(){
                @Override
                public void onClickTag(TagApiObject tag) {
                    tagSearchAPI(tag);
                }
            });
            if (data.getTagList() != null) {
                // Copies each tag into a new object holding only its id and name; an empty result
                // leaves the tag layout untouched.
                List<TagApiObject> list = new ArrayList<>();
                for (TagApiObject item : data.getTagList()) {
                    list.add(new TagApiObject(item.getTagId(), item.getTagName()));
                }
                if (list.size() > 0) layout_tag.setList(list);
            }

            // image
            if (data.getProd_ImageUrl() != null && data.getProd_ImageUrl().length() > 0) {
                String imagePath = "";
                //產品覆寫url
                if ("product".equalsIgnoreCase(type)) imagePath = "https://images.example/Content/Images/Product/" + data.getProd_ImageUrl();
                else imagePath = data.getProd_ImageUrl();
                LogUtils.debug(TAG, "ProductBookFragment imagePath:" + imagePath);
                Glide.with(context).load(imagePath).error(R.drawable.no_pic).into(iv_image);
                Glide.with(context).load(imagePath).error(R.drawable.no_pic).into(iv_book_small_img);
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(iv_image);
                Glide.with(context).load(R.drawable.no_pic).into(iv_book_small_img);
            }

            tv_title.setText(data.getProd_Name());
            // The value goes through Double and intValue, which truncates, so 123.9 is shown as
            // HK$123.
            tv_price.setText("HK$" + String.valueOf(Double.valueOf(data.getKbetr()).intValue()));
            tv_like.setText(data.getFollower());

            // Matches the adapter's choice for page 0: product types fill layout_vp_2 with brand
            // text (empty if reading it throws), while other types give the whole object to
            // layout_vp_3.
            if (ProductApiObject.isProduct(type)) {
                try {
                    String info = data.getBrandInfo();
                    layout_vp_2.setAuthorDesc(info);
                } catch (Exception e) {
                    layout_vp_2.setAuthorDesc("");
                    e.printStackTrace();
                }
            } else layout_vp_3.setProduct(data);
        }

        // Tapping the like count fetches the like list and opens it.
        tv_like.setOnClickListener(v -> {
            getLikeList(true);
        });

        // The share message uses the product's share URL when present and falls back to the app
        // download link otherwise.
        iv_share.setOnClickListener(v -> {
            //Share
            String title = getString(R.string.product_book_fragment_share_book_title);
            String content = "";
            if(data.getShardUrl() != null){
                content = String.format(getString(R.string.product_book_fragment_share_book_message), data.getProd_Name(), data.getShardUrl());
            }else{
                content = String.format(getString(R.string.product_book_fragment_share_book_message), data.getProd_Name(), AppUtil.DOWNLOAD_APP_LINK);
            }
            shareIntent(title, content);
        });

        //scrollView onScrollChanged
        scrollView.smoothScrollTo(0, 0);
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override public void onScrollChanged() {
                // The header switches once the scroll passes the image bottom minus the back
                // button bottom minus a 40 px gap. For example, with the image bottom at 600 and
                // the back button bottom at 100, any scrollY above 460 shows the small image and
                // shadow and turns the menu bar white.
                if(scrollView.getScrollY() > (iv_image.getBottom() - view_back.getBottom() - 40)){//40加多一個gap
                    LogUtils.debug(TAG, "iv_book_small_img show");
                    iv_book_small_img.setVisibility(View.VISIBLE);
                    menu_shadow.setVisibility(View.VISIBLE);
                    rl_menu.setBackgroundColor(Color.WHITE);
                }else{
                    iv_book_small_img.setVisibility(View.INVISIBLE);
                    menu_shadow.setVisibility(View.INVISIBLE);
                    rl_menu.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        //add in bring to front
        rl_menu.bringToFront();

        layout_bottom_bar.setLikeStatus(data.getLikeStatus());
        layout_bottom_bar.setCollectStatus(data.getCollectStatus());
    }

    /**
     * When results are found, opens the scan-result screen in tag search mode with the tag name,
     * tag id and result list; an empty result does nothing and shows no message.
     */
    private void tagSearchAPI(TagApiObject tag) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (response.getData().getBookList().size() > 0) {
                            addFragment(HomeScanResultFragment.newInstance(HomeScanResultFragment.MODE_TAG_SEARCH, tag.getTagName(), tag.getTagId(), response.getData().getBookList()));
                        }
                    } else {
                        if (response.getMessage() != null && context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "tagSearchAPI onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        TagSearchRequest request = new TagSearchRequest(AppUtil.getApiLanguage());
        request.setData(tag.getTagId());
        RetrofitSingleton.getService(callback).tagSearch(request).enqueue(callback);
    }

    /**
     * 取得可預約門市, 可預約門市則進入下單Fragment，否則跳error dialog
     */
    private void getAvailableStores(){

        // A non-empty store list opens the order screen with the current productData; an empty
        // list shows the out-of-stock dialog instead.
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<GetStoreResponse>(context) {
            @Override
            public void onResponse(GetStoreResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        if (response.getData().getStoreList().size() > 0) {
                            addFragment(ProductBookShopOrderFragment.newInstance(productData, response.getData().getStoreList()));
                        } else {
                            //show error msg, stock not avalilable...
                            DialogUtil.showErrorDialog(context, getString(R.string.product_book_shop_order_fragment_out_of_stock), "");
                        }
                    } else {
                        if (response.getMessage() != null && context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "getAvailableStores onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<GetStoreResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        GetStoreRequest request = new GetStoreRequest(AppUtil.getApiLanguage());
        request.setRequest(productData.getProd_ID());
        RetrofitSingleton.getService(callback).getStore(request).enqueue(callback);
    }

    /**
     * Sends a follow change for the current product. A success is only logged, and nothing in this
     * method updates the bottom bar, so the bar's state changes come from elsewhere.
     */
    private void likeBookmark(String action, String type, String subType) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<ManageFollowResponse>(context) {
            @Override
            public void onResponse(ManageFollowResponse response) {
                if (response != null) {
                    if (response.getReturnCode() != 0 && response.getMessage() != null && context != null) {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "likeBookmark onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ManageFollowResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        ManageFollowRequest request = new ManageFollowRequest(AppUtil.getApiLanguage());
        request.setRequest(action, type, subType, productData.getProd_ID());
        RetrofitSingleton.getService(callback).manageFollow(request).enqueue(callback);
    }

    /**
     * 透過產品類型作產品搜索.
     *
     * @param type 產品類型
     * @param prod_ID 產品id
     */
    private void search(String type, String prod_ID) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                // If the fragment has been detached before the response arrives, nothing is
                // opened.
                if (getActivity() == null) {
                    return;
                }
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        //slice 只取第一個商品
                        if (response.getData().getBookList().size() > 0) {
                            // Opens a fresh detail fragment for the first hit through
                            // newInstance(IProduct), so its flags are back at their defaults.
                            addFragment(ProductBookFragment.newInstance((IProduct) response.getData().getBookList().get(0)));
                        } else {
                            DialogUtil.showErrorDialog(context, getString(R.string.home_search_result_layout_book_layout_book_not_found));
                        }
                    } else {
                        if (response.getMessage() != null && context != null) DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        LogUtils.debug(TAG, "productID:" + prod_ID);
        LogUtils.debug(TAG, "type:" + type);
        SearchRequest request = new SearchRequest(AppUtil.getApiLanguage());
        request.setRequest(type, prod_ID, 1, 1, "");
        RetrofitSingleton.getService(callback).search(request).enqueue(callback);
    }

    /**
     * 透過產品類型作產品搜索, 並將畫面資料填入.
     *
     * @param type 產品類型
     * @param prod_ID 產品id
     */
    private void searchApi(String type, String prod_ID) {
        // Only the first hit is used. An empty list leaves the screen unfilled with no message,
        // and a non-zero code shows the server message.
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        //slice 只取第一個商品
                        if (response.getData().getBookList().size() > 0) {
                            setLayoutData((ProductApiObject)response.getData().getBookList().get(0));
                        }
                    } else {
                        if (response.getMessage() != null && context != null) DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        LogUtils.debug("ProductBookFragment", "searchApi productID:" + prod_ID);
        LogUtils.debug("ProductBookFragment", "searchApi type:" + type);
        SearchRequest request = new SearchRequest(AppUtil.getApiLanguage());
        request.setRequest(type, prod_ID, 1, 1, "");
        RetrofitSingleton.getService(callback).search(request).enqueue(callback);
    }

    @Override
    public boolean onBackPressed() {
        // Tells the listener that the user is leaving, if one was set, before returning false.
        if (listener != null) listener.backPersonalPage();
        return false;
    }

    /**
     * Set through setListener; the shown code calls it only from onBackPressed.
     */
    public interface Listener {
        void backPersonalPage();
    }

    /**
     * Pager over the prebuilt page layouts; its two pages reuse the same view objects rather than
     * inflating new ones.
     */
    class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are returned as their own keys by instantiateItem, so identity is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles depend on productData's type: page 0 is named for basic info, brand or store
            // product depending on the type, and page 1 uses the book or non-book title.
            String type = productData.getType();
            if (position == 0) {
                if (ProductApiObject.isBook(type)) return context.getString(R.string.product_book_fragment_vp_3_layout_title);
                else if (ProductApiObject.isVelrarexProduct(type)) return context.getString(R.string.product_non_book_fragment_vp_2_layout_title);
                else return context.getString(R.string.product_non_book_fragment_brand_title);
            } else if (position == 1) {
                if (ProductApiObject.isBook(type)) return context.getString(R.string.product_book_fragment_vp_1_layout_title);
                else if (ProductApiObject.isVelrarexProduct(type)) return context.getString(R.string.product_non_book_fragment_vp_1_layout_title);
                else return context.getString(R.string.product_non_book_fragment_vp_1_layout_title);
            } else {
                return "";
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page 0 is layout_vp_2 for product types and layout_vp_3 otherwise, and page 1 is
            // layout_vp_1; any other position yields null and nothing is added.
            LinearLayout layout = null;
            String type = productData.getType();
            if (position == 0) {
                if (ProductApiObject.isProduct(type)) layout = layout_vp_2;
                else layout = layout_vp_3;
            } else if (position == 1) {
                layout = layout_vp_1;
            }
            if (layout != null) container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same layout object that instantiateItem added, so it can be added again
            // later.
            container.removeView((View) object);
        }
    }
}
