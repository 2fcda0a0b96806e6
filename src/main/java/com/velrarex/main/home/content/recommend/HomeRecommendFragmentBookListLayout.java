/*
 * Shows a horizontal strip of reading lists, each drawn as a row with a four-image thumbnail grid
 * and a name, plus a "more" link. Construction inflates the layout, binds the views with
 * ButterKnife and attaches the adapter. updateList then swaps in the lists to display. While
 * binding, each row fetches that list's saved details from the local SQLite store. The first four
 * detail images fill the thumbnail grid. Taps on the row or on "more" go to the Listener that was
 * set.
 */
package com.velrarex.main.home.content.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.sqlite.ReadingList;
import com.velrarex.common.model.api_object.sqlite.ReadingListDetail;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.VelrarexSQLiteDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Whichever constructor runs, init is called, so the views are inflated and bound before any other
 * method can use them.
 */
public class HomeRecommendFragmentBookListLayout extends LinearLayout {


    @BindView(R.id.tv_more)
    NotoSansTextView tv_more;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Starts empty so getItemCount returns 0 until updateList is called.
     */
    private List<ReadingList> list = new ArrayList<>();
    private Adapter adapter;

    public HomeRecommendFragmentBookListLayout(Context context) {
        super(context);
        init();
    }

    public HomeRecommendFragmentBookListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendFragmentBookListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Listener listener;
    public void setListener(Listener listener){
        this.listener = listener;
    }

    Context context;
    /**
     * The inflate must come before ButterKnife.bind, because binding looks up tv_more and
     * recyclerView among the children that inflate just added.
     */
    private void init(){
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.home_recommend_fragment_book_list_layout, this);
        ButterKnife.bind(this);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The horizontal LinearLayoutManager makes the reading lists scroll sideways as one strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The null check lets "more" taps arrive before any listener is set without a
                    // crash.
                    listener.OnMoreClick();
                }
            }
        });
    }

    /**
     * The caller's list is kept by reference and the whole strip is redrawn. It must not be null,
     * because getItemCount calls size on it.
     */
    public void updateList(List<ReadingList> list){
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the item layout's own layout params are not
            // applied from the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_result_layout_booklist_layout_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            ReadingList item = list.get(position);
            // Details are read from SQLite on every bind, so a row always shows what is stored at
            // the moment it scrolls into view.
            List<ReadingListDetail> getReadingListDetails = VelrarexSQLiteDb.getInstance().getReadingListDetails(item.getId());
            // With no details, all four thumbnail slots are hidden in this bind.
            if (getReadingListDetails.size() > 0){
                // Each slot reads its own index, so short lists fall into the catch. With two
                // details, get(2) and get(3) throw IndexOutOfBoundsException, so slots 3 and 4
                // become INVISIBLE while slots 1 and 2 show images. If an image fails to load,
                // Glide shows no_pic instead.
                try {
                    // The slot is made VISIBLE again first, because a recycled holder may still
                    // have it hidden from a shorter list.
                    holder.layout_thumbnail.getIV1().setVisibility(VISIBLE);
                    Glide.with(context).load(getReadingListDetails.get(0).getProductImage()).error(R.drawable.no_pic).into(holder.layout_thumbnail.getIV1());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.layout_thumbnail.getIV1().setVisibility(INVISIBLE);
                }
                try {
                    holder.layout_thumbnail.getIV2().setVisibility(VISIBLE);
                    Glide.with(context).load(getReadingListDetails.get(1).getProductImage()).error(R.drawable.no_pic).into(holder.layout_thumbnail.getIV2());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.layout_thumbnail.getIV2().setVisibility(INVISIBLE);
                }
                try {
                    holder.layout_thumbnail.getIV3().setVisibility(VISIBLE);
                    Glide.with(context).load(getReadingListDetails.get(2).getProductImage()).error(R.drawable.no_pic).into(holder.layout_thumbnail.getIV3());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.layout_thumbnail.getIV3().setVisibility(INVISIBLE);
                }
                try {
                    holder.layout_thumbnail.getIV4().setVisibility(VISIBLE);
                    Glide.with(context).load(getReadingListDetails.get(3).getProductImage()).error(R.drawable.no_pic).into(holder.layout_thumbnail.getIV4());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.layout_thumbnail.getIV4().setVisibility(INVISIBLE);
                }
            } else {
                holder.layout_thumbnail.getIV1().setVisibility(INVISIBLE);
                holder.layout_thumbnail.getIV2().setVisibility(INVISIBLE);
                holder.layout_thumbnail.getIV3().setVisibility(INVISIBLE);
                holder.layout_thumbnail.getIV4().setVisibility(INVISIBLE);
            }

            holder.tv_name.setText(item.getName());

            // The price view is always GONE here, so rows in this strip never show a price.
            holder.tv_price.setVisibility(GONE);

            // The listener is attached again on every bind, so a recycled row always reports its
            // current item.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Its fields are filled by the generated ViewBinding, through ButterKnife.bind in the
         * constructor.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.layout_thumbnail)
            RoundedSquareFourImageView layout_thumbnail;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_price)
            TextView tv_price;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The host gets the "more" tap and the tapped ReadingList.
     */
    public interface Listener{
        void OnMoreClick();
        void OnItemClick(ReadingList item);
    }

}
