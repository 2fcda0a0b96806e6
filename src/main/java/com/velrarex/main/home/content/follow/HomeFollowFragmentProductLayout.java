/*
 * Shows a horizontal strip of products with a title and a "more" link, as a LinearLayout that
 * inflates its own content. Each of the three constructors calls init, which inflates the layout
 * into this view, binds the fields, hooks the click on tv_more and attaches the adapter to a
 * horizontal RecyclerView. Callers supply data through updateList, which replaces the list the
 * adapter reads and shows or hides the link and strip. Item and "more" clicks go to the Listener
 * set with setListener.
 */
package com.velrarex.main.home.content.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class HomeFollowFragmentProductLayout extends LinearLayout {
    /**
     * Cached in init for the adapter's Glide calls.
     */
    Context context;

    @BindView(R.id.tv_more) NotoSansTextView tv_more;
    @BindView(R.id.tv_title) NotoSansTextView tv_title;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * Optional; while it is null, item and "more" clicks do nothing.
     */
    Listener listener;
    protected Adapter adapter;
    /**
     * Starts empty so the adapter reports zero items until updateList supplies real data.
     */
    protected List<ProductApiObject> list = new ArrayList<>();

    public HomeFollowFragmentProductLayout(Context context) {
        super(context);
        init();
    }

    public HomeFollowFragmentProductLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeFollowFragmentProductLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        // Inflating with this as the root adds the layout's children to this LinearLayout, which
        // lets ButterKnife.bind(this) on the next line find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.product_viewpager_more_layout, this);
        ButterKnife.bind(this);

        tv_title.setText(R.string.home_follow_fragment_product_layout_title);
        // listener is read when the click happens, so setListener may be called at any time after
        // construction.
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnMoreClick();
                }
            }
        });


        adapter = new Adapter();
        // The false argument keeps normal left-to-right order in the horizontal strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the root element's layout_* attributes are
            // not applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_fragment_product_list, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, final int position) {
            // item is final so the click listener below captures this row's product.
            final ProductApiObject item = list.get(position);
            holder.iv_thumbnail.setRadiusDP(5);
            holder.iv_thumbnail.setRounded(true, true, true, true);
            // A null or empty URL falls back to no_pic. Product-type items hold a file name that is
            // appended to a fixed image path, as on the "more" page; other types hold a full URL.
            if (item.getProd_ImageUrl() != null && item.getProd_ImageUrl().length() > 0) {
                if (ProductApiObject.isProduct(item.getType())) {
                    Glide.with(context).load("https://meet.store.example/Content/Images/Product/" + item.getProd_ImageUrl()).into(holder.iv_thumbnail);
                } else {
                    Glide.with(context).load(item.getProd_ImageUrl()).into(holder.iv_thumbnail);
                }
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(holder.iv_thumbnail);
            }
            holder.tv_name.setText(item.getProd_Name());
            // The author, icon and price views are hidden in this strip, although the price text
            // is still filled in below.
            holder.tv_author.setVisibility(View.GONE);
            holder.iv_author_icon.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.GONE);
            // intValue truncates the price toward zero: a kbetr of 129.9 becomes 129 and is shown
            // as "$129".
            holder.tv_price.setText("$" + String.valueOf(Double.valueOf(item.getKbetr()).intValue()));
            // A new listener is set on every bind, so a recycled row always reports the product it
            // currently shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(item);
                    }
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
            @BindView(R.id.iv_author_icon) ImageView iv_author_icon;
            @BindView(R.id.tv_price) TextView tv_price;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Replaces the list reference and does not copy it. An empty list makes tv_more INVISIBLE,
     * which keeps its space, and removes the strip with GONE. A list of three shows both views
     * with three rows.
     */
    public void updateList(List<ProductApiObject> product_list) {
        list = product_list;
        if (list.size() == 0) {
            tv_more.setVisibility(INVISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            tv_more.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
        }
        // Needed because the adapter reads the list field, and its count changes only when the
        // RecyclerView is told to rebind.
        adapter.notifyDataSetChanged();
    }

    public interface Listener {
        void OnItemClick(ProductApiObject product_obj);

        void OnMoreClick();
    }
}
