/*
 * Builds the home hot tab. When the view is created it asks for hot recommended books and products
 * in one call, fills the recommend and product list layouts from the reply and sets the not-found
 * labels. Tapping a book or product starts a search by product ID and type; the first book in the
 * search result opens a ProductBookFragment, and an empty result shows an error dialog. The more
 * link opens a full product list fragment whose taps go through the same search. Both requests are
 * asynchronous, and their replies reach DefaultRetrofitCallback subclasses built with the
 * fragment's context.
 */
package com.velrarex.main.home.content.hot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.content.follow.HomeFollowFragmentProductMoreFragment;
import com.velrarex.main.product.ProductBookFragment;

import retrofit2.Call;

public class HomeHotFragment extends _MainFragment {

    @BindView(R.id.layout_recommend)
    HomeHotFragmentRecommendLayout layout_recommend;
    @BindView(R.id.layout_product_list)
    HomeHotFragmentProductListLayout layout_product_list;
    @BindView(R.id.ll_hot_items)
    LinearLayout ll_hot_items;
    @BindView(R.id.tv_book_not_found)
    TextView tv_book_not_found;
    @BindView(R.id.tv_product_not_found)
    TextView tv_product_not_found;

    /**
     * Each getFragment call creates a fresh HomeHotFragment.
     */
    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return HomeHotFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        return new HomeHotFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.home_hot_fragment, null);
        // Views are bound before init, because the reply handler of getHotItems writes to the
        // bound fields.
        ButterKnife.bind(this, viewGroup);
        init();
        return viewGroup;
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    protected void init() {
        getHotItems();
    }

    private void getHotItems() {
        DefaultRetrofitCallback<UserInfoResponse> callback = new DefaultRetrofitCallback<UserInfoResponse>(context) {
            @Override
            public void onResponse(UserInfoResponse response) {
                // A null response is dropped entirely, including the debug log.
                if (response != null) {
                    // A return code of 0 counts as success. Any other code shows the server
                    // message in a dialog, but only when both the message and the context are
                    // non-null; otherwise nothing is shown.
                    if (response.getReturnCode() == 0) {
                        // The hot-items container is made visible only after a successful reply.
                        ll_hot_items.setVisibility(View.VISIBLE);
                        layout_recommend.setList(response.getData().getHotRecommendBookList());
                        layout_recommend.setListener(new HomeHotFragmentRecommendLayout.Listener() {
                            @Override
                            public void onClickBookDetail(ProductApiObject product) {
                                // A tapped book is searched by its product ID with type "book".
                                search(product.getProd_ID(), "book");
                            }
                        });

                        layout_product_list.updateList(response.getData().getHotRecommendProductList());
                        layout_product_list.setListener(new HomeHotFragmentProductListLayout.Listener() {
                            @Override
                            public void OnItemClick(ProductApiObject product) {
                                String prodType = product.getType();
                                // isVelrarexProduct is checked first, so a type that passes both
                                // checks searches as "esliteproduct". A type that passes neither
                                // does nothing on tap.
                                if (ProductApiObject.isVelrarexProduct(prodType))
                                    search(product.getProd_ID(), "esliteproduct");
                                else if (ProductApiObject.isProduct(prodType))
                                    search(product.getProd_ID(), "product");
                            }

                            @Override
                            public void OnMoreClick() {
                                // The more screen receives the same product list from this reply.
                                // Its click handler repeats the type dispatch above, and
                                // addFragment then shows it.
                                _MainFragment fragment = HomeFollowFragmentProductMoreFragment.newInstance(response.getData().getHotRecommendProductList());
                                ((HomeFollowFragmentProductMoreFragment) fragment).setListener(new HomeFollowFragmentProductMoreFragment.Listener() {
                                    @Override
                                    public void onClick(ProductApiObject product) {
                                        String prodType = product.getType();
                                        if (ProductApiObject.isVelrarexProduct(prodType))
                                            search(product.getProd_ID(), "esliteproduct");
                                        else if (ProductApiObject.isProduct(prodType))
                                            search(product.getProd_ID(), "product");
                                    }
                                });
                                addFragment(fragment);
                            }
                        });

                        // Each not-found label follows its own list. For example, zero hot books
                        // shows tv_book_not_found, while a non-empty product list hides
                        // tv_product_not_found.
                        if (response.getData().getHotRecommendBookList().size() > 0) tv_book_not_found.setVisibility(View.GONE);
                        else tv_book_not_found.setVisibility(View.VISIBLE);

                        if (response.getData().getHotRecommendProductList().size() > 0) tv_product_not_found.setVisibility(View.GONE);
                        else tv_product_not_found.setVisibility(View.VISIBLE);

                    } else if (response.getMessage() != null && HomeHotFragment.this.context != null) {
                        DialogUtil.showErrorDialog(HomeHotFragment.this.context, response.getMessage());
                    }
                    // The whole response is logged as JSON for both success and error codes.
                    LogUtils.debug("DefaultRetrofitCallback", "getHotItems onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // Failure handling is left to DefaultRetrofitCallback.
                super.onFailure(call, t);
            }
        };
        UserInfoRequest request = new UserInfoRequest(AppUtil.getApiLanguage());
        // setRequest runs before both recommendation ranges are set, each to (1, 10).
        request.setRequest();
        request.setHotRecommendBookList(1, 10);
        request.setHotRecommendProductList(1, 10);
        // The same callback is passed to getService and to enqueue.
        RetrofitSingleton.getService(callback).getHotItem(request).enqueue(callback);
    }

    private void search(String productID, String type) {
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                // The reply can arrive after the fragment has left its activity. getString and
                // addFragment below need an attached fragment, so a detached fragment stops here.
                if (getActivity() == null) {
                    return;
                }
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // Only the first entry of the book list is opened, cast to IProduct. An
                        // empty list shows the book-not-found string in a dialog instead.
                        if (response.getData().getBookList().size() > 0)
                            addFragment(ProductBookFragment.newInstance((IProduct) response.getData().getBookList().get(0)));
                        else
                            DialogUtil.showErrorDialog(HomeHotFragment.this.context, getString(R.string.home_search_result_layout_book_layout_book_not_found));

                    } else if (response.getMessage() != null && HomeHotFragment.this.context != null) {
                        DialogUtil.showErrorDialog(HomeHotFragment.this.context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "search onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        LogUtils.debug("HomeHotFragment", "productID:" + productID);
        LogUtils.debug("HomeHotFragment", "type:" + type);

        SearchRequest request = new SearchRequest(AppUtil.getApiLanguage());
        // The type chosen by the tap handlers ("book", "esliteproduct" or "product") goes into the
        // request together with the product ID.
        request.setRequest(type, productID, 1, 1, "");
        RetrofitSingleton.getService(callback).search(request).enqueue(callback);
    }
}
