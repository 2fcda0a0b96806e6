/*
 * A custom grid of products with an empty-state message and a load-more footer. init inflates the
 * layout into itself, binds the child views and attaches an adapter that reads the shared list
 * field. setList, loadMore and getList therefore act on the same list the grid draws. Reaching the
 * footer asks the listener for more items after two seconds. The owner answers by calling loadMore
 * with the next page, which appends it or, when the page is empty, ends paging. Edit mode shows a
 * delete icon on each cell, and taps on a cell or its icon go to the listener.
 */
package com.velrarex.main.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalBookLayout extends LinearLayout {

    public interface Listener {
        void loadMore();

        void onClickBook(ProductApiObject book);

        void deleteItem(ProductApiObject item);
    }

    /**
     * Reads the list field on each call, so a swapped list shows after the next
     * notifyDataSetChanged.
     */
    Adapter adapter;
    Listener listener;
    /**
     * Starts empty; setList replaces it by reference and loadMore appends to it.
     */
    List<ProductApiObject> list = new ArrayList<ProductApiObject>();
    /**
     * Read by the adapter while drawing cells; change it through setEditMode so the cells are
     * redrawn.
     */
    boolean isEditMode = false;

    Context context;

    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    public PersonalBookLayout(Context context) {
        super(context);
        // All three constructors end in init, so the views and adapter exist however the layout is
        // created.
        init();
    }

    public PersonalBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init() {

        context = getContext();

        LayoutInflater mInflater = LayoutInflater.from(context);
        // With this as the root, the inflated content is attached to this LinearLayout, and the
        // call returns this view.
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.personal_viewpager_item_layout, this);

        // Because layout is this view, bind fills this class's annotated fields from its own
        // children. gridview and refreshLayout must be bound before the next lines use them.
        ButterKnife.bind(layout);

        adapter = new Adapter();

        gridview.setAdapter(adapter);

        refreshLayout.setRefreshFooter(new BallPulseFooter(context));
        // Pull-to-refresh is off; only footer load-more is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {

                // Waits 2000 ms before asking for more; the footer keeps showing loading until
                // loadMore calls finishLoadmore.
                refreshlayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A listener must be set by the time the delay ends.
                        listener.loadMore();
                    }
                }, 2000);

            }
        });
    }


    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        adapter.notifyDataSetChanged();
    }


    class Adapter extends DefaultBaseAdapter<ProductApiObject> {

        @Override
        public List<ProductApiObject> getList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final ProductApiObject item) {

            LayoutInflater mInflater = LayoutInflater.from(context);
            // Each call inflates a fresh row, so no state carries over between cells.
            View rowView = mInflater.inflate(R.layout.personal_book_layout_item, null);

            ImageView iv_delete = (ImageView) rowView.findViewById(R.id.iv_delete);
            RoundedSquareImageView iv_thumbnail = (RoundedSquareImageView) rowView.findViewById(R.id.iv_thumbnail);
            TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) rowView.findViewById(R.id.tv_price);

            if (isEditMode) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);

            }
            // Gives each thumbnail corners with a 5 dp radius.
            iv_thumbnail.setRadiusDP(5);

            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.deleteItem(item);
                }
            });

            // A non-empty URL is loaded with the app's no-picture drawable as the error image; a
            // null or empty URL loads no_pic directly.
            if (item.getProd_ImageUrl() != null && item.getProd_ImageUrl().length() > 0) {
                Glide.with(context).load(item.getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(iv_thumbnail);
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(iv_thumbnail);
            }

            tv_name.setText(item.getProd_Name());

            // Kbetr is turned into a Double and cut to an int, so 120.5 becomes "HK$120", followed
            // by a space and the author.
            tv_price.setText("HK$" + String.valueOf(Double.valueOf(item.getKbetr()).intValue()) + " " + item.getAuthor());

            tv_price.setVisibility(GONE);
            tv_price.setTextColor(ContextCompat.getColor(getContext(), R.color.sub_title));

            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickBook(item);
                }
            });

            return rowView;
        }
    }

    /**
     * Returns the live list that the grid draws.
     */
    public List<ProductApiObject> getList() {
        return list;
    }

    /**
     * list must be non-null. A non-empty list replaces the current one by reference, so later
     * loadMore calls append into the caller's list. An empty list leaves the current items in
     * place, shows the empty message and turns load-more off.
     */
    public void setList(List<ProductApiObject> list) {

        if (list.size() > 0) {
            ll_empty.setVisibility(INVISIBLE);
            gridview.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadmore(true);
            this.list = list;
            adapter.notifyDataSetChanged();
        } else {
            gridview.setVisibility(INVISIBLE);
            ll_empty.setVisibility(View.VISIBLE);
            // Raises the empty view above the grid in drawing order.
            ll_empty.bringToFront();

            tv_empty_msg.setText(R.string.personal_book_layout_result_not_found);
            refreshLayout.setEnableLoadmore(false);
        }
    }


    public void loadMore(List<ProductApiObject> list) {

        if (list.size() > 0) {
            // Appends to the current list, which may be the caller's own list handed in through
            // setList.
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page marks that there is no more data and turns load-more off.
            refreshLayout.finishLoadmoreWithNoMoreData();
            refreshLayout.setEnableLoadmore(false);
        }
        // Runs on both paths to end the footer's loading state.
        refreshLayout.finishLoadmore();

    }




}
