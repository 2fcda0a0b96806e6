/*
 * Shows a titled horizontal strip of products with a more link, or hides the strip when given an
 * empty list. Every constructor inflates the shared layout into this view, binds it and creates
 * the adapter, so updateList and setListener work right after construction. The adapter reads the
 * current list on every bind, which is why updateList swaps the reference and notifies. Taps on a
 * row and on the more link go to the single Listener and are dropped while none is set.
 */
package com.velrarex.main.home.content.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragmentProductListLayout extends LinearLayout {
	@BindView(R.id.tv_title) NotoSansTextView tv_title;
	@BindView(R.id.tv_more) NotoSansTextView tv_more;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.tv_empty) NotoSansTextView tv_empty;

	Context context;
	protected Adapter adapter;
	/**
	 * Starts empty, so the adapter reports zero items before the first update.
	 */
	protected List<ProductApiObject> list = new ArrayList<>();
	Listener listener;

	public HomeHotFragmentProductListLayout(Context context) {
		super(context);
		init();
	}

	public HomeHotFragmentProductListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeHotFragmentProductListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		this.context = getContext();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The content is inflated into this layout itself, which lets bind(this) find the child
		// views.
		inflater.inflate(R.layout.product_viewpager_more_layout, this);
		ButterKnife.bind(this);
		tv_title.setText(R.string.home_hot_fragment_product_list_layout_title);

		adapter = new Adapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		manager.setAutoMeasureEnabled(false);
		recyclerView.setLayoutManager(manager);
		tv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.OnMoreClick();
			}
		});
	}

	public void updateList(List<ProductApiObject> list) {
		// On an empty list only the recycler is hidden. The previous list stays in place, and the
		// visibility of tv_empty is not changed here.
		if (list.size() > 0) {
			this.list = list;
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		} else recyclerView.setVisibility(View.GONE);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_hot_fragment_product_list, null);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int i) {
			ProductApiObject product = list.get(i);
			// Each bind sets a 5 dp radius and rounds all four corners.
			viewHolder.iv_thumbnail.setRadiusDP(5);
			viewHolder.iv_thumbnail.setRounded(true, true, true, true);
			// A null or empty image value loads the no_pic drawable. For product types the value
			// is appended to a fixed image base path; for other types it is loaded as a full URL.
			if (product.getProd_ImageUrl() != null && product.getProd_ImageUrl().length() > 0) {
				if (ProductApiObject.isProduct(product.getType()))
					Glide.with(context).load("https://media.example/Content/Images/Product/" + product.getProd_ImageUrl()).into(viewHolder.iv_thumbnail);
				else Glide.with(context).load(product.getProd_ImageUrl()).into(viewHolder.iv_thumbnail);
			} else
				Glide.with(context).load(R.drawable.no_pic).into(viewHolder.iv_thumbnail);
			viewHolder.tv_name.setText(product.getProd_Name());
			// Rows in this strip never show author or price.
			viewHolder.tv_author.setVisibility(View.GONE);
			viewHolder.tv_price.setVisibility(View.GONE);

			// The listener captures this row's product, so rebinding the holder replaces it with
			// the new item's listener.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null)
						listener.OnItemClick(product);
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
			@BindView(R.id.tv_author) TextView tv_author;
			@BindView(R.id.tv_price) TextView tv_price;

			public ViewHolder(View inflate) {
				super(inflate);
				ButterKnife.bind(this, inflate);
			}
		}
	}

	public interface Listener {
		void OnItemClick(ProductApiObject product);

		void OnMoreClick();
	}

}
