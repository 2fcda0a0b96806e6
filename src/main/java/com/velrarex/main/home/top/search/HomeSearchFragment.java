/*
 * Runs the keyword search screen: while the keyword is empty it shows the recent-search and tag
 * panel, and once it has a value it shows the book and user result tabs. Typing cancels both
 * in-flight search calls and schedules a search one second after the last edit. That delayed task
 * stores the keyword, resets the page and calls updateView, which fires the product and user
 * searches and records the keyword. Sorting and load-more events from the result layout reissue
 * the product search with the stored keyword, sortingMode and bookPage. Choosing a tag runs a
 * separate tag search that opens a result page when books come back.
 */
package com.velrarex.main.home.top.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.product.TagSearchRequest;
import com.velrarex.common.model.api_object.search.SearchRequestAndLog;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.KeyboardUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.top.scan.HomeScanResultFragment;
import com.velrarex.main.product.ProductBookFragment;

import retrofit2.Call;

public class HomeSearchFragment extends _MainFragment
{

    /**
     * Type strings for SearchRequestAndLog.setRequest; the product search sends
     * SEARCH_TYPE_VELRAREX and the user search sends SEARCH_TYPE_USER.
     */
    public static final String SEARCH_TYPE_BOOK = "book";
    public static final String SEARCH_TYPE_USER = "user";
    public static final String SEARCH_TYPE_VELRAREX = "velrarex";
    public static final String SEARCH_TYPE_PRODUCT = "product";
    public static final String SEARCH_TYPE_VELRAREX_PRODUCT = "esliteproduct";

    public static final String TYPE_PRODUCT = "ProductApiObject";
    public static final String TYPE_BOOK = "Book";

    @BindView(R.id.et_keyword)
    EditText et_keyword;

    @BindView(R.id.layout_recent)
    HomeSearchRecentLayout layout_recent;

    @BindView(R.id.layout_result)
    HomeSearchResultLayout layout_result;

    /**
     * Current search term, set by newInstance(String) or by the debounce task; updateView chooses
     * the panel by whether AppUtil.hasValue accepts it.
     */
    String keyword;
    /**
     * One-based page of product results, read by searchProduct when it builds the request; reset
     * to 1 for a new keyword or sort, and incremented for load-more.
     */
    int bookPage = 1;
    int sortingMode = 1;

    /**
     * Kept so the next text change can cancel the outstanding book and user searches; being
     * static, the handles are shared by every instance of this fragment.
     */
    public static Call<SearchResponse> searchBookCall;
    public static Call<SearchResponse> searchUserCall;

    public static _MainFragment newInstance(){
        _MainFragment f = new HomeSearchFragment();
        return f;
    }

    /**
     * With a keyword preset, the updateView call at the end of init searches it at once instead of
     * waiting for typing.
     */
    public static _MainFragment newInstance(String keyword){
        HomeSearchFragment f = new HomeSearchFragment();
        f.keyword = keyword;
        return f;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.home_search_fragment, null);
        // Binding must come before init, which reads et_keyword, layout_recent and layout_result.
        ButterKnife.bind(this, v);

        init();

        return v;
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Search_Keyword");

        layout_recent.updateList();
        layout_recent.setListener(new HomeSearchRecentLayout.Listener() {
            @Override
            public void onClickKeyword(String keyword) {
                // Setting the text fires the TextWatcher below, so a tapped recent keyword goes
                // through the same one-second debounce as typed text rather than searching
                // directly.
                et_keyword.setText(keyword);
            }

            @Override
            public void onSearchTag(String tagId, String tagName) {
                tagSearchAPI(tagId, tagName);
            }
        });
        layout_result.setListener(new HomeSearchResultLayout.Listener() {
            @Override
            public void onClickBook(ProductApiObject book) {
                LogUtils.debug(TAG, "Select ProductApiObject keyword: " + keyword);
                LogUtils.debug(TAG, "Select ProductApiObject: " + book.getProd_Name());
                KeyboardUtil.hideKeyboard(getView());
                // 獨立書籍詳細頁面要記錄keyword
                addFragment(ProductBookFragment.newInstanceForIsLogTrue(book,true));
            }

            @Override
            public void onClickSorting(int sortingMode) {
                LogUtils.debug(TAG, "Select Sorting: " + sortingMode);
                // A new sort starts over at page 1, and isLoadMore false makes searchProduct clear
                // and replace the book list.
                bookPage = 1;
                HomeSearchFragment.this.sortingMode = sortingMode;
                searchProduct(keyword, sortingMode,false);
            }

            @Override
            public void loadMoreBook() {
                LogUtils.debug(TAG, "Load bookPage: ");
                // The page is advanced before the call because searchProduct reads bookPage from
                // the field; the results are appended to the existing list.
                bookPage++;
                searchProduct(keyword, sortingMode, true);
            }
        });

        et_keyword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_keyword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for each edit, so the pending search
                // from the previous keystroke is dropped before a new one is posted; only the last
                // edit in a burst leads to a search.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                // Cancelling keeps responses for the old text from landing on the result layout; a
                // cancelled Retrofit call reports to onFailure instead of onResponse.
                if(searchBookCall != null)
                    searchBookCall.cancel();
                if(searchUserCall != null)
                    searchUserCall.cancel();

                // Debounce: search only after typing pauses for a second
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The Editable is read when the task runs, so it holds the text as it
                        // stands after the pause: typing "cat" quickly posts and removes tasks for
                        // "c" and "ca", and only the task posted after "t" runs, one second later,
                        // with "cat".
                        keyword = s.toString();
                        bookPage = 1;
                        updateView();
                    }
                };
                handler.postDelayed(runnable, 1000);
            }

            private Runnable runnable;
            // The Handler is bound to the thread that runs init, the main thread, so updateView
            // runs there and may touch views.
            final Handler handler = new Handler();
        });

        // Shows the recent panel on first display, or searches the keyword passed to newInstance.
        updateView();
    }

    protected void updateView(){
        if(AppUtil.hasValue(keyword)){
            layout_recent.setVisibility(View.GONE);
            layout_result.setVisibility(View.VISIBLE);
            // Load-more and the sorting dialog's highlight follow the sort of this first page.
            sortingMode = 1;
            HomeSearchResultLayoutBookLayout.SELECTED_INDEX = 0;
            searchProduct(keyword, sortingMode,false);
            // Users are always searched from page 1; there is no load-more path for them.
            searchUser(keyword, 1);
            // The keyword is stored before updateList so the recent panel already lists it when
            // the user clears the field.
            SharedPreferencesDataManager.addRecentSearch(keyword);
            layout_recent.updateList();
            LogUtils.debug(TAG, GsonHelper.toJson(SharedPreferencesDataManager.getRecentSearch()));
        }else{
            // An empty keyword only swaps visibility; the previous results stay in the hidden
            // result layout.
            layout_recent.setVisibility(View.VISIBLE);
            layout_result.setVisibility(View.GONE);
        }
    }

    private void searchProduct(String keyword,int sort, boolean isLoadMore){
        // A fresh search first replaces the book tab with an empty book layout, so old results
        // vanish while the request runs.
        if(!isLoadMore)
            layout_result.setBookResult(null);

        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(null) {
            @Override
            public void onResponse(SearchResponse response) {
                if(response != null){
                    if(response.getReturnCode() == 0){
                        // isLoadMore is captured from the call, so each response appends or
                        // replaces according to the request that produced it, even if another
                        // request started meanwhile.
                        if(isLoadMore)
                            layout_result.loadMoreBook(response.getData().getBookList());
                        else
                            layout_result.setBookResult(response.getData().getBookList());
                    } else if (response.getMessage() != null && context != null) {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchProduct onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        SearchRequestAndLog searchRequestAndLog = new SearchRequestAndLog(
                AppUtil.getApiLanguage());
        // The request carries the current bookPage field, so callers set that field before
        // calling.
        searchRequestAndLog.setRequest(SEARCH_TYPE_VELRAREX, keyword, sort, bookPage, "", true);
        // Stored in the static handle so the next keystroke can cancel it.
        searchBookCall = RetrofitSingleton.getService(callback).searchAndLog(searchRequestAndLog);
        searchBookCall.enqueue(callback);
    }

    private void searchUser(String keyword, int userPage){
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(null) {
            @Override
            public void onResponse(SearchResponse response) {
                if(response != null){
                    if(response.getReturnCode() == 0){
                        layout_result.setUserResult(response.getData().getUserList());
                    } else if (response.getMessage() != null && context != null) {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "searchProduct onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        SearchRequestAndLog searchRequestAndLog = new SearchRequestAndLog(
                AppUtil.getApiLanguage());
        searchRequestAndLog.setRequest(SEARCH_TYPE_USER, keyword, userPage, 1, "", true);
        searchUserCall = RetrofitSingleton.getService(callback).searchAndLog(searchRequestAndLog);
        searchUserCall.enqueue(callback);
    }

    /**
     * Looks up books for a recommended tag and opens them in a HomeScanResultFragment in
     * tag-search mode; this call is not stored in a static handle, so typing does not cancel it.
     */
    private void tagSearchAPI(final String appTagId, final String title) {
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(context) {
            @Override
            public void onResponse(SearchResponse response) {
                if(response != null){
                    if(response.getReturnCode() == 0){
                        // Only a non-empty book list opens the result page; an empty list leaves
                        // the screen unchanged with no message.
                        if(response.getData().getBookList().size() > 0)
                        {
                            _MainFragment f = HomeScanResultFragment.newInstance(HomeScanResultFragment.MODE_TAG_SEARCH, title, appTagId, response.getData().getBookList());
                            ((HomeScanResultFragment) f).setListener(new HomeScanResultFragment.Listener() {
                                @Override
                                public void onBack() {
                                    // When the user backs out of the tag result page, the tag
                                    // highlight in the recent panel is cleared.
                                    layout_recent.clearTagSelection();
                                }
                            });
                            addFragment(f);
                        }
                    } else if (response.getMessage() != null && context != null) {
                        DialogUtil.showErrorDialog(context, response.getMessage());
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
        request.setData(appTagId);
        RetrofitSingleton.getService(callback).tagSearch(request).enqueue(callback);
    }
}
