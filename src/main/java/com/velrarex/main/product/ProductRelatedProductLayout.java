/*
 * Shows related products in a two-column grid inside a custom LinearLayout and reports taps by
 * product ID. Each constructor calls init, which inflates the section layout into this view, finds
 * the grid and heading, and attaches an adapter. The adapter reads the layout's own list, which
 * setList refills before asking for a redraw. setListener must be called before any item is
 * tapped, because the click handler calls the listener directly.
 */
package com.velrarex.main.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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

public class ProductRelatedProductLayout extends LinearLayout {

    Context context;
    Adapter adapter;
    RecyclerView recyclerView;
    public interface Listener {
        void onClickRelated(String ID);
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    Listener listener;
    NotoSansTextView tv_related_product;
    /**
     * The adapter reads this one list object, and setList replaces its contents rather than the
     * reference.
     */
    List<ProductApiObject> list = new ArrayList<>();

    private void init() {
        context = getContext();
        // Passing this as the root attaches the inflated views as children of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.product_book_fragment_related_product_layout, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_related_product = view.findViewById(R.id.tv_related_product);
        tv_related_product.setTypeBold();
        adapter = new Adapter();
        // Nested scrolling is disabled, so the grid does not take part in a parent's nested
        // scroll.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public ProductRelatedProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProductRelatedProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductRelatedProductLayout(Context context) {
        super(context);
        init();
    }



    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_thumbnail)
            RoundedSquareImageView iv_thumbnail;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_subtitle)
            TextView tv_subtitle;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the RecyclerView.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_search_result_layout_book_layout_item, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final Adapter.ViewHolder Holder, int i) {
            final ProductApiObject item = list.get(i);
            Holder.iv_thumbnail.setRadiusDP(5);
            // A null or empty URL loads the no_pic drawable, and every bind loads one or the
            // other, so a recycled cell never keeps the previous product's image.
            if (item.getProd_ImageUrl() != null && item.getProd_ImageUrl().length() > 0)  {
                Glide.with(context).load(item.getProd_ImageUrl()).into(Holder.iv_thumbnail);
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(Holder.iv_thumbnail);
            }
            Holder.tv_name.setText(item.getProd_Name());
            // The subtitle is hidden on every bind.
            Holder.tv_subtitle.setVisibility(View.GONE);

            Holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item was captured as final at bind time, so the tap reports the ID of
                    // the product shown in this cell.
                    listener.onClickRelated(item.getProd_ID());
                }
            });
            
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Copies the elements into the owned list, then redraws every cell; an empty argument clears
     * the grid.
     */
    public void setList(List<ProductApiObject> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
