/*
 * Lists search results for one category page in a two-column grid, with a row of tags above it for
 * picking a subtype. init starts a search for the first tag, and each tag tap clears the grid,
 * resets paging and searches again. Scrolling to the end posts a delayed load-more that fetches
 * the next page for the current tagId. search builds the request, cancels this page's previous
 * call, and passes the results either to loadMore, which appends them, or straight into list,
 * which the Adapter reads on each bind. These paths share page, tagId and list, and a failed
 * load-more steps page back.
 */
package com.velrarex.main.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.search.SearchRequestAndLog;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.non_api_object.TagApiObject;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.common.view.TagLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.product.ProductBookFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CategoryShopSubFragment extends _MainFragment {
	
	final static int SHOP_MODE = 0;
	final static int LIFE_MODE = 1;
	int mode;
	@BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.tv_result_not_found) NotoSansTextView tv_result_not_found;
	@BindView(R.id.layout_tag) TagLayout layout_tag;
	List<ProductApiObject> list = new ArrayList<>();
	List<TagApiObject> tagList = new ArrayList<>();
	Adapter adapter;
	String tagId;
	/**
	 * 1-based page number. It is raised just before a load-more request and lowered again if that
	 * request fails, so the next attempt asks for the same page.
	 */
	int page = 1;
	/**
	 * Static, so it holds the latest call started by any instance; CategoryFragment sets it to
	 * null when the page changes.
	 */
	public static Call<SearchResponse> searchResponseCall;
	/** This page's own in-flight search, cancelled when a newer one starts. */
	private Call<SearchResponse> activeCall;
	/** The pending delayed load-more, removed when another tag is picked. */
	private Runnable loadMoreRunnable;

	
	public static _MainFragment newInstance(List<TagApiObject> tagList) {
		_MainFragment fragment = new CategoryShopSubFragment();
		((CategoryShopSubFragment)fragment).tagList = tagList;
		return fragment;
	}
	
	@Override
	protected boolean showMenu() {
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.category_shop_sub_fragment, null);
		ButterKnife.bind(this, view);
		init();
		return view;
	}
	
	protected void init(){
		// A null tagList leaves the tag row empty and starts no search; an empty tagList searches
		// id "9" and shows no tag row.
		if(tagList != null){
			if(tagList.size() > 0){
				// The search starts before the adapter exists. Retrofit's enqueue delivers the
				// response asynchronously, and by then init has created the adapter.
				search(tagList.get(0).getTagId(), false);
				tagId = tagList.get(0).getTagId();
				
				
				layout_tag.setList(tagList);
				layout_tag.setFirstSelect();
				layout_tag.setListener(new TagLayout.Listener() {
					@Override
					public void onClickTag(TagApiObject tag) {
						list.clear();
						adapter.notifyDataSetChanged();
						// Drops any load-more that is still waiting out its delay, so it cannot
						// fetch a page of the old tag after the switch.
						refreshLayout.removeCallbacks(loadMoreRunnable);
						refreshLayout.finishLoadmore();
						refreshLayout.resetNoMoreData();
						LogUtils.debug(TAG, "TagApiObject ID: " + tag.getTagId() + "\nTagApiObject Name: " + tag.getTagName());
						// A new tag starts again from the first page.
						page = 1;
						search(tag.getTagId(), false);
						tagId = tag.getTagId();
					}
				});
			}else{
				search("9", false);
				tagId = "9";
			}
		}
		
		adapter = new Adapter();
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recyclerView.setAdapter(adapter);
		
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(final RefreshLayout refreshLayout) {
				// Each pull replaces loadMoreRunnable, so the tag listener can only remove the
				// latest pending one.
				loadMoreRunnable = new Runnable() {
					@Override
					public void run() {
						page++;
						search(tagId, true);
					}
				};
				// Waits 2000 ms before raising page and searching.
				refreshLayout.getLayout().postDelayed(loadMoreRunnable, 2000);
			}
		});
	}
	/**
	 * An empty batch means there are no more results: further load-more is turned off and the grid
	 * scrolls to its last item. finishLoadmore runs in both cases to end the loading state.
	 */
	private void loadMore(List<ProductApiObject> bookList) {
		if (bookList.size() > 0) {
			list.addAll(bookList);
			adapter.notifyDataSetChanged();
			LogUtils.debug(TAG, String.valueOf(list.size()));
		} else {
			refreshLayout.finishLoadmoreWithNoMoreData();
			if (list != null && list.size() >= 1) {
				recyclerView.smoothScrollToPosition(list.size() - 1);
			}
		}
		refreshLayout.finishLoadmore();
	}
	/**
	 * isLoadMore decides whether results are appended through loadMore or replace list, and
	 * whether a failure steps page back.
	 */
	private void search(String classifyId, final boolean isLoadMore){
		if (!isLoadMore)
			tv_result_not_found.setVisibility(View.INVISIBLE);
		
		DefaultRetrofitCallback<SearchResponse> callback = new DefaultRetrofitCallback<SearchResponse>(null) {
			@Override
			public void onResponse(SearchResponse response) {
				if (response != null) {
					if (response.getReturnCode() == 0) {
						if (isLoadMore) {
							loadMore(response.getData().getBookList());
						} else {
							// An empty first page leaves list unchanged and shows the not-found
							// text.
							if (response.getData().getBookList().size() > 0) {
								list = response.getData().getBookList();
								// Stationery, life and food tags (prefixes 6., 7. and 8. from
								// CategoryFragment) switch the adapter to price-and-brand mode.
								// For example, "7.2" gives true, while "1.3" or "9" gives false.
								if(classifyId.startsWith("6.") || classifyId.startsWith("7.") || classifyId.startsWith("8.")){
									adapter.setOnlyPriceAndBrand(true);
								}else{
									adapter.setOnlyPriceAndBrand(false);
								}
								adapter.notifyDataSetChanged();
							} else {
								tv_result_not_found.setVisibility(View.VISIBLE);
							}
						}
					} else {
						if (isLoadMore) {
							page--;
							refreshLayout.finishLoadmore();
						}
						// The error dialog and the not-found text appear only when there is both a
						// message and a context.
						if (response.getMessage() != null && context != null){
							DialogUtil.showErrorDialog(context, response.getMessage());
							tv_result_not_found.setVisibility(View.VISIBLE);
						}
					}
					LogUtils.debug("DefaultRetrofitCallback", "searchBook onResponse: " + GsonHelper.toJson(response));
				}
			}

			@Override
			public void onFailure(Call<SearchResponse> call, Throwable t) {
				super.onFailure(call, t);
				// A call that a newer search cancelled returns here, so it neither changes page
				// nor shows an error.
				if (call.isCanceled()) {
					return;
				}
				if (isLoadMore) {
					page--;
					refreshLayout.finishLoadmore();
				}

				// Only timeouts get a dialog here, and only while the fragment is attached; other
				// failures rely on the superclass handling.
				if (t instanceof SocketTimeoutException) {
					if (isAdded()) {
						DialogUtil.showErrorDialog(context, getString(R.string.no_response_error), "");
						tv_result_not_found.setVisibility(View.VISIBLE);
					}
				}
			}
		};

		SearchRequestAndLog request = new SearchRequestAndLog(AppUtil.getApiLanguage());
		LogUtils.debug(TAG,  "");

		// Sends the current page and the category id. page is read at call time, so callers must
		// set it before calling search.
		request.setRequest("velrarex", "", 1, page, classifyId, false);
		// Cancelling the older call keeps a slow response for a previous tag from overwriting the
		// grid.
		if (activeCall != null) {
			activeCall.cancel();
		}
		searchResponseCall = RetrofitSingleton.getService(callback).searchAndLog(request);
		activeCall = searchResponseCall;
		searchResponseCall.enqueue(callback);
	}
	
	class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{
		/**
		 * Read when an item is tapped and passed to ProductBookFragment; onResponse sets it on
		 * each first-page search.
		 */
		boolean isOnlyPriceAndBrand = false;

		public boolean isOnlyPriceAndBrand() {
			return isOnlyPriceAndBrand;
		}

		public void setOnlyPriceAndBrand(boolean onlyPriceAndBrand) {
			isOnlyPriceAndBrand = onlyPriceAndBrand;
		}

		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_result_layout_book_layout_item, null);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}
		
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			
			// Reads the outer list at bind time, so the adapter picks up a list replaced in search
			// after notifyDataSetChanged.
			final ProductApiObject product = list.get(position);
			holder.iv_thumbnail.setRadiusDP(5);
			// A null or empty URL loads the no_pic drawable directly; a URL that fails to load
			// falls back to no_pic through error.
			if(product.getProd_ImageUrl() != null && product.getProd_ImageUrl().length() > 0) {
				Glide.with(context).load(product.getProd_ImageUrl()).error(R.drawable.no_pic).into(holder.iv_thumbnail);
			} else {
				Glide.with(context).load(R.drawable.no_pic).into(holder.iv_thumbnail);
			}
			holder.tv_name.setText(product.getProd_Name());
			
			// Visibility is set on both branches because holders are reused across items.
			if(ProductApiObject.isBook(product.getType())){
				holder.tv_subtitle.setText(product.getAuthor());
				holder.tv_subtitle.setVisibility(View.VISIBLE);
			}else{
				holder.tv_subtitle.setVisibility(View.GONE);
			}
			
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtils.debug(TAG, "category item onClick isOnlyPriceAndBrand:" + isOnlyPriceAndBrand);
					addFragment(ProductBookFragment.newInstance(product, isOnlyPriceAndBrand));
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return list.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.iv_thumbnail) RoundedSquareImageView iv_thumbnail;
			@BindView(R.id.tv_name) TextView tv_name;
			@BindView(R.id.tv_subtitle) TextView tv_subtitle;
			public ViewHolder(View view){
				super(view);
				ButterKnife.bind(this, view);
			}
		}
	}
}
