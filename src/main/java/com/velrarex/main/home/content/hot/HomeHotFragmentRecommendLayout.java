/*
 * Shows a two-column grid of recommended products inside a LinearLayout, or an empty-state text
 * when no products arrive. Every constructor runs init, which inflates the layout into this view,
 * binds its children and attaches an inner adapter that reads the outer list field directly.
 * Callers hand in products through setList and a click handler through setListener. Tapping a cell
 * passes that cell's product to the handler.
 */
package com.velrarex.main.home.content.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class HomeHotFragmentRecommendLayout extends LinearLayout{

    public interface Listener{
        void onClickBookDetail(ProductApiObject po);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_empty)
    NotoSansTextView tv_empty;

    /**
     * Starts empty, so getItemCount is 0 before setList is called; setList replaces this reference
     * rather than copying into it.
     */
    List<ProductApiObject> list = new ArrayList<>();

    Context context;
    Adapter adapter;
    Listener listener;

    public HomeHotFragmentRecommendLayout(Context context) {
        super(context);
        init();
    }

    public HomeHotFragmentRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeHotFragmentRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init() {
        this.context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.home_hot_fragment_recommend_layout, this);
        // Binding must follow inflation, because the views it looks up are the children that
        // inflate just added to this layout.
        ButterKnife.bind(this);

        adapter = new Adapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * A non-empty list is shown and the empty text hidden. An empty list leaves the earlier items
     * in place and only shows the empty text. A null list throws NullPointerException at size().
     */
    public void setList(List<ProductApiObject> list) {
        if (list.size() > 0) {
            this.list = list;
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(GONE);
        } else {
            tv_empty.setVisibility(VISIBLE);
        }
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder{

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

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_result_layout_book_layout_item, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The position indexes the shared outer list, which stays in step with the grid
            // because setList calls notifyDataSetChanged after each replacement.
            final ProductApiObject item = list.get(position);

            holder.iv_thumbnail.setRadiusDP(5);

            // A null or zero-length URL falls back to the bundled no_pic drawable, so every bind
            // starts a new load into the thumbnail and a recycled cell does not keep its earlier
            // image.
            if (item.getProd_ImageUrl() != null && item.getProd_ImageUrl().length() > 0) {
                Glide.with(context).load(item.getProd_ImageUrl()).into(holder.iv_thumbnail);
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(holder.iv_thumbnail);
            }

            holder.tv_name.setText(item.getProd_Name());
            // The shared item layout's subtitle is always hidden in this grid.
            holder.tv_subtitle.setVisibility(GONE);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks; with none set, a tap does nothing.
                    if (listener!=null) {
                        listener.onClickBookDetail(item);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
