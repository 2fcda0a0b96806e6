/*
 * Shows a list of book products handed in by a factory in a HomeSearchResultLayoutBookLayout and
 * opens a product screen when one is tapped. mode picks the title: a fixed scan-result string for
 * MODE_SCAN_SEARCH, or the isbn field with '#' removed for MODE_TAG_SEARCH. Changing the sort
 * resets bookPage to 1 and queries again, by tagId when it is set or by isbn otherwise, and the
 * reply replaces the shown list. An optional Listener is told about back presses. All inputs are
 * plain fields set by the factories before onCreateView.
 */
package com.velrarex.main.home.top.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.product.TagSearchRequest;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.top.search.HomeSearchResultLayoutBookLayout;
import com.velrarex.main.product.ProductBookFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomeScanResultFragment extends _MainFragment {
    public static final int MODE_SCAN_SEARCH = 0;
    public static final int MODE_TAG_SEARCH = 1;
    TextView tv_title, a_title;
    LinearLayout searchresultLayout;
    Listener listener;
    /**
     * Starts empty; factories may replace it with null, which setBookResult skips, and each
     * successful searchBook reply overwrites it; Adapter reads it through getList.
     */
    List<ProductApiObject> list = new ArrayList<>();
    int mode;
    Adapter adapter;
    String id, isbn, tagId;
    /**
     * Set back to 1 on each sort change and raised by one for each load-more callback.
     */
    int bookPage = 1;
    /**
     * Starts at 1 and is replaced by the sort the user picks, then passed to searchBook as the
     * request mode.
     */
    int sortingMode = 1;

    /**
     * Leaves mode at 0, which is MODE_SCAN_SEARCH, and keeps the empty default list.
     */
    public static _MainFragment newInstance(String id) {
        HomeScanResultFragment fragment = new HomeScanResultFragment();
        fragment.id = id;
        return fragment;
    }


    /**
     * Returns the concrete type, so the caller can call setListener on the result.
     */
    public static HomeScanResultFragment newInstance(int mode, List<ProductApiObject> list) {
        HomeScanResultFragment fragment = new HomeScanResultFragment();
        fragment.mode = mode;
        fragment.list = list;
        return fragment;
    }

    public static _MainFragment newInstance(int mode, String isbn, List<ProductApiObject> list) {
        HomeScanResultFragment fragment = new HomeScanResultFragment();
        fragment.mode = mode;
        fragment.list = list;
        fragment.isbn = isbn;
        return fragment;
    }

    /**
     * In tag mode, isbn holds the title text: for example, "#novel" is shown as "novel".
     */
    public static _MainFragment newInstance(int mode, String isbn, String tagId, List<ProductApiObject> list) {
        HomeScanResultFragment fragment = new HomeScanResultFragment();
        fragment.mode = mode;
        fragment.list = list;
        fragment.isbn = isbn;
        fragment.tagId = tagId;
        return fragment;
    }

    public HomeScanResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.home_scan_result_fragment, null);
        findViewById(viewGroup);
        init();
        return viewGroup;
    }

    protected boolean showMenu() {
        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void findViewById(ViewGroup viewGroup) {
        tv_title = (TextView) viewGroup.findViewById(R.id.tv_title);
        // Every later use casts this view to HomeSearchResultLayoutBookLayout, so the layout's
        // search_resultLayout must be that class.
        searchresultLayout = (LinearLayout) viewGroup.findViewById(R.id.search_resultLayout);
        ((HomeSearchResultLayoutBookLayout) searchresultLayout).setFromWhere("HomeScanResultFragment");
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Search_ISBN_Result");
        // The adapter must exist before setBookResult, which calls notifyDataSetChanged on it.
        adapter = new Adapter();
        if(list!=null) {
            LogUtils.debug(TAG, "home result list:" + list.size());
        }
        setBookResult(list);
        if (mode == MODE_SCAN_SEARCH) {
            tv_title.setText(R.string.home_scan_result_fragment_title);
        } else if (mode == MODE_TAG_SEARCH) {
            // MODE_TAG_SEARCH requires a non-null isbn.
            tv_title.setText(isbn.replace("#", ""));
        }

    }


    /**
     * Passes the page to the layout's loadMore and leaves the list already shown there in place.
     */
    public void loadMoreBook(List<ProductApiObject> list) {
        ((HomeSearchResultLayoutBookLayout) searchresultLayout).loadMore(list);
    }

    /**
     * A null list leaves the layout untouched but still notifies the adapter. Each call registers
     * a new layout listener.
     */
    public void setBookResult(List<ProductApiObject> list) {
        if (list != null) {
            ((HomeSearchResultLayoutBookLayout) searchresultLayout).setList(list);
            ((HomeSearchResultLayoutBookLayout) searchresultLayout).setListener(new HomeSearchResultLayoutBookLayout.Listener() {

                @Override
                public void OnClick(ProductApiObject productApiObject) {
                    LogUtils.debug(TAG, "Select ProductApiObject: " + productApiObject.getProd_Name());
                    KeyboardUtil.hideKeyboard(getView());
                    addFragment(ProductBookFragment.newInstance(productApiObject));
                }

                @Override
                public void onClickSorting(int mode) {
                    LogUtils.debug(TAG, "Select Sorting: " + mode);
                    // The page returns to 1, and the new sort is sent together with the tagId
                    // field.
                    bookPage = 1;
                    sortingMode = mode;
                    searchBook(tagId, sortingMode, false);
                }

                @Override
                public void loadMore() {
                    LogUtils.debug(TAG, "Load bookPage: ");
                    // The counter advances and the layout's loading state ends at once; no search
                    // is enqueued here.
                    bookPage += 1;
                    ((HomeSearchResultLayoutBookLayout) searchresultLayout).finishLoadMore();
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A new item view is inflated on every call and convertView is not reused.
     */
    class Adapter extends DefaultBaseAdapter<ProductApiObject> {

        @Override
        public List<ProductApiObject> getList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final ProductApiObject item) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_search_result_layout_book_layout_item, null);
            RoundedSquareImageView iv_thumbnail = (RoundedSquareImageView) view.findViewById(R.id.iv_thumbnail);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            iv_thumbnail.setRadiusDP(5f);

            // A null or empty image URL falls back to the no_pic drawable.
            if (item.getProd_ImageUrl() != null && item.getProd_ImageUrl().length() > 0) {
                Glide.with(context).load(item.getProd_ImageUrl()).into(iv_thumbnail);
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(iv_thumbnail);
            }

            tv_name.setText(item.getProd_Name());
            tv_subtitle.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFragment(ProductBookFragment.newInstance(item));
                }
            });
            return view;
        }
    }

    private void getNewSearchData(String searchWord, int sortingMode, boolean isHistory) {

    }


    @Override
    public boolean onBackPressed() {
        // The listener is told before the superclass handles the back press, and the superclass
        // result is returned.
        if (listener != null) {
            listener.onBack();
        }
        return super.onBackPressed();
    }

    /**
     * On return code 0, the reply's book list replaces the list field and is either appended to
     * the layout (isLoadMore) or set as the whole list.
     */
    private void searchBook(final String tagId, int mode, final boolean isLoadMore) {
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(null) {
            @Override
            public void onResponse(SearchResponse response) {
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        list = response.getData().getBookList();
                        if (isLoadMore) {
                            loadMoreBook(list);
                        } else {
                            setBookResult(list);
                        }
                    } else if (response.getMessage() != null) {
                        if (context != null) {
                            DialogUtil.showErrorDialog(context, response.getMessage());
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // Without a tag id, search by the ISBN; otherwise search by tag
        if (TextUtils.isEmpty(tagId)) {
            SearchRequest searchRequest = new SearchRequest(AppUtil.getApiLanguage());
            // The chosen sort mode is the third argument; HomeScanFragment's first search passes 1
            // there.
            searchRequest.setRequest("book", isbn, mode, 1, "");

            RetrofitSingleton.getService(callback).search(searchRequest).enqueue(callback);
        } else {
            TagSearchRequest tagSearchRequest = new TagSearchRequest(AppUtil.getApiLanguage());
            tagSearchRequest.setData(tagId, mode);
            RetrofitSingleton.getService(callback).tagSearch(tagSearchRequest).enqueue(callback);
        }
    }

    /**
     * Set through setListener and notified from onBackPressed.
     */
    public interface Listener {
        void onBack();
    }
}
