/*
 * Shows reading lists as a two-column grid, and each cell previews up to four book images from the
 * list's stored details. The list comes from newInstance; onCreateView binds the RecyclerView, and
 * init attaches an adapter whose click callback opens HomeRecommendReadingListDetailFragment with
 * the tapped list and its details. Each bind queries VelrarexSQLiteDb for that list's details,
 * fills the four slots, and hands the same details to the cell's click listener.
 */
package com.velrarex.main.home.content.recommend;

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
import com.velrarex.common.model.api_object.sqlite.ReadingList;
import com.velrarex.common.model.api_object.sqlite.ReadingListDetail;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import java.util.List;

public class HomeRecommendReadingListMoreFragment extends _MainFragment {

    @BindView(R.id.rv_reading_list) RecyclerView rv_reading_list;

    /**
     * Set by newInstance; the adapter reads it for both rows and count, so it must be non-null.
     */
    List<ReadingList> list;

    public interface OnItemClickListener {
        void onReadingListClick(ReadingList readingList, List<ReadingListDetail> list);
    }

    OnItemClickListener listener;

    public static _MainFragment newInstance(List<ReadingList> list) {
        HomeRecommendReadingListMoreFragment fragment = new HomeRecommendReadingListMoreFragment();
        fragment.list = list;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_recommend_reading_list_more_fragment, null);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    public void init() {
        // The callback receives the details already loaded for that cell, so opening the detail
        // page needs no second query.
        Adapter adapter = new Adapter(new OnItemClickListener() {
            @Override
            public void onReadingListClick(ReadingList readingList, List<ReadingListDetail> list) {
                LogUtils.debug(TAG, "ReadingList id:" + readingList.getId());
                addFragment(HomeRecommendReadingListDetailFragment.newInstance(readingList, list));
            }
        });
        rv_reading_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_reading_list.setAdapter(adapter);
        // With nested scrolling off, the grid does not dispatch nested scroll events to a
        // scrolling parent.
        rv_reading_list.setNestedScrollingEnabled(false);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private OnItemClickListener listener;

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_result_layout_booklist_layout_item, null);
            return new Adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {

            ReadingList readingList = list.get(position);
            // The details are read from the database on every bind, so a rebound cell reflects the
            // currently stored contents.
            List<ReadingListDetail> readingListDetail = VelrarexSQLiteDb.getInstance().getReadingListDetails(readingList.getId());

            // Holders are recycled, so all four slots are made visible again before the loads
            // below may hide some of them.
            holder.layout_thumbnail.getIV1().setVisibility(View.VISIBLE);
            holder.layout_thumbnail.getIV2().setVisibility(View.VISIBLE);
            holder.layout_thumbnail.getIV3().setVisibility(View.VISIBLE);
            holder.layout_thumbnail.getIV4().setVisibility(View.VISIBLE);
            // Each slot takes the detail at its index. When the list is shorter, get throws, the
            // exception is caught and the slot is hidden. For example, two details fill slots one
            // and two and leave three and four invisible, and a null result hides all four.
            try {
                Glide.with(context)
                        .load(readingListDetail.get(0).getProductImage())
                        .error(R.drawable.no_pic)
                        .into(holder.layout_thumbnail.getIV1());
            } catch (Exception e) {
                e.printStackTrace();
                holder.layout_thumbnail.getIV1().setVisibility(View.INVISIBLE);
            }

            try {
                Glide.with(context)
                        .load(readingListDetail.get(1).getProductImage())
                        .error(R.drawable.no_pic)
                        .into(holder.layout_thumbnail.getIV2());
            } catch (Exception e) {
                e.printStackTrace();
                holder.layout_thumbnail.getIV2().setVisibility(View.INVISIBLE);
            }

            try {
                Glide.with(context)
                        .load(readingListDetail.get(2).getProductImage())
                        .error(R.drawable.no_pic)
                        .into(holder.layout_thumbnail.getIV3());
            } catch (Exception e) {
                e.printStackTrace();
                holder.layout_thumbnail.getIV3().setVisibility(View.INVISIBLE);
            }

            try {
                Glide.with(context)
                        .load(readingListDetail.get(3).getProductImage())
                        .error(R.drawable.no_pic)
                        .into(holder.layout_thumbnail.getIV4());
            } catch (Exception e) {
                e.printStackTrace();
                holder.layout_thumbnail.getIV4().setVisibility(View.INVISIBLE);
            }

            holder.tv_name.setText(readingList.getName());
            // Lists show only their name; the price field of the shared item layout is hidden.
            holder.tv_price.setVisibility(View.GONE);

            // The click listener is set on every bind, so a recycled holder reports its current
            // list and not an earlier one.
            holder.bind(readingList, readingListDetail, listener);
        }

        @Override
        public int getItemCount() {
            // One cell per reading list; an empty list gives an empty grid.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.layout_thumbnail) RoundedSquareFourImageView layout_thumbnail;
            @BindView(R.id.tv_name) TextView tv_name;
            @BindView(R.id.tv_price) TextView tv_price;

            public ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                // Padding is 20 raw pixels per side, since setPadding takes pixels, not dp.
                itemView.setPadding(20, 20, 20, 20);

            }

            public void bind(final ReadingList readingList, final List<ReadingListDetail> list, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReadingListClick(readingList, list);
                    }
                });
            }
        }
    }
}
