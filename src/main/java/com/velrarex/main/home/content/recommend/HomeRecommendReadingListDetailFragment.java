/*
 * Shows one reading list as a grid of books and opens a book's product page once a search finds
 * it. The list and its details come from newInstance; init fills the header and attaches an
 * adapter that reads the same list. Tapping a cell calls searchBook with the item's product id,
 * and the callback opens ProductBookFragment with the first hit or shows an error dialog.
 */
package com.velrarex.main.home.content.recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.api_object.sqlite.ReadingList;
import com.velrarex.common.model.api_object.sqlite.ReadingListDetail;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main._MainFragment;
import com.velrarex.main.personal.PersonalFragment;
import com.velrarex.main.personal.PersonalIcon;
import com.velrarex.main.product.ProductBookFragment;

import java.util.List;

import retrofit2.Call;

public class HomeRecommendReadingListDetailFragment extends _MainFragment {

    @BindView(R.id.gridview) GridView gridview;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_list_count) TextView tv_list_count;
    @BindView(R.id.iv_level) PersonalIcon iv_level;
    @BindView(R.id.tv_member_level) TextView tv_member_level;

    Adapter adapter;

    ReadingList readingList;
    /**
     * Set by newInstance and read by init and getList, so it must be non-null; an empty list gives
     * a count of zero and an empty grid.
     */
    List<ReadingListDetail> list;

    public static _MainFragment newInstance(ReadingList readingList, List<ReadingListDetail> list) {
        HomeRecommendReadingListDetailFragment fragment = new HomeRecommendReadingListDetailFragment();
        fragment.readingList = readingList;
        fragment.list = list;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_recommend_reading_list_detail_fragment, null);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    protected void init() {
        adapter = new Adapter();
        gridview.setAdapter(adapter);

        // The member level text is cleared and the badge is drawn from fixed values, whatever list
        // is shown; tapping it opens the profile for PersonalFragment.VELRAREX_USER_ID.
        tv_member_level.setText("");

        iv_level.setIconWithResId(R.drawable.velrarex_hk_icon);
        iv_level.setColor(ContextCompat.getColor(context, R.color.yellow));
        iv_level.setProgress(100f);

        iv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(PersonalFragment.newInstance(PersonalFragment.VELRAREX_USER_ID));
            }
        });

        tv_title.setText(readingList.getName());

        // Count and suffix are joined as text, so 12 entries show "12" followed by the book-count
        // string.
        tv_list_count.setText(String.valueOf(list.size()) + getString(R.string.home_recommend_reading_list_detail_fragment_book_count));
    }

    /**
     * Looks a product up by id through the search service and opens its page on a hit; the
     * callback runs once the queued call returns.
     */
    private void searchBook(final String productId) {
        DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(context) {

            @Override
            public void onResponse(SearchResponse response) {
                // The reply may arrive after the fragment has left its activity; getString and
                // addFragment need it attached, so late replies are dropped.
                if (!HomeRecommendReadingListDetailFragment.this.isAdded()) {
                    return;
                }
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        // Return code 0 with books opens only the first one, so three matches
                        // still open just the first; zero books show the not-found dialog. A null
                        // response does nothing.
                        if (response.getData().getBookList().size() > 0) {
                            IProduct iProduct = (IProduct) response.getData().getBookList().get(0);

                            HomeRecommendReadingListDetailFragment.this.addFragment(ProductBookFragment.newInstance(iProduct, "velrarex"));
                        } else {
                            DialogUtil.showErrorDialog(HomeRecommendReadingListDetailFragment.this.context, HomeRecommendReadingListDetailFragment.this.getString(R.string.home_search_result_layout_book_layout_book_not_found));
                        }
                    } else {
                        // A non-zero code shows the server message only when both the message and
                        // context are present; otherwise nothing is shown.
                        if (response.getMessage() != null && HomeRecommendReadingListDetailFragment.this.context != null) {
                            DialogUtil.showErrorDialog(HomeRecommendReadingListDetailFragment.this.context, response.getMessage());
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

        SearchRequest searchRequest = new SearchRequest(AppUtil.getApiLanguage());
        searchRequest.setRequest("velrarex", productId, 1, 1, "");
        // enqueue runs the request asynchronously, so searchBook returns before any result
        // arrives.
        RetrofitSingleton.getService(callback).search(searchRequest).enqueue(callback);
    }

    class Adapter extends DefaultBaseAdapter<ReadingListDetail> {

        @Override
        public List<ReadingListDetail> getList() {
            return HomeRecommendReadingListDetailFragment.this.list;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent, final ReadingListDetail item) {

            // Each call inflates a fresh cell from the shared book item layout instead of reusing
            // v.
            View view = LayoutInflater.from(HomeRecommendReadingListDetailFragment.this.context).inflate(R.layout.personal_book_layout_item, null);

            RoundedSquareImageView iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
            ImageView iv_delete = view.findViewById(R.id.iv_delete);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_price = view.findViewById(R.id.tv_price);

            iv_thumbnail.setRadiusDP(5f);

            // A non-empty image URL loads with no_pic as the error fallback; a null or empty one
            // loads no_pic directly, so every cell shows an image.
            if (item.getProductImage() != null && item.getProductImage().length() > 0) {
                Glide.with((Context) HomeRecommendReadingListDetailFragment.this.context)
                        .load(item.getProductImage())
                        .error(R.drawable.no_pic)
                        .into(iv_thumbnail);
            } else {
                Glide.with((Context) HomeRecommendReadingListDetailFragment.this.context)
                        .load(R.drawable.no_pic)
                        .into(iv_thumbnail);
            }

            tv_name.setText(item.getProductName());
            // The price field of the shared item layout is reused to show the author, in the
            // sub-title color.
            tv_price.setText(item.getAuthor());
            tv_price.setTextColor(ContextCompat.getColor(HomeRecommendReadingListDetailFragment.this.getContext(), R.color.sub_title));
            tv_price.setVisibility(View.VISIBLE);

            // Deleting is not offered here, so the shared layout's delete icon is hidden.
            iv_delete.setVisibility(View.GONE);

            // Tapping a cell does not open the book directly; it first searches by the item's
            // product id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBook(item.getProductId());
                }
            });

            return view;
        }
    }
}
