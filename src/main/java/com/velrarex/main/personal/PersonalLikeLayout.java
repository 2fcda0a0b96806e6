/*
 * A LinearLayout that shows a grid of liked products, with an empty-state panel and paged loading
 * from a footer. Items come in through setList, which replaces the list, and through loadMore,
 * which appends to it. The inner Adapter reads that same list and sends taps on a row or its
 * delete icon out through the Listener. A load-more gesture also goes out through the Listener,
 * and the caller answers by calling loadMore(items). The Listener is called without a null check,
 * so setListener must run before the user can scroll or tap.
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

public class PersonalLikeLayout extends LinearLayout {
    Context        context;
    @BindView(R.id.gridview) GridView               gridview;
    @BindView(R.id.tv_empty_msg) TextView tv_empty_msg;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty) LinearLayout      ll_empty;
    Adapter adapter;
    /**
     * Shared with the Adapter through getList. setList stores the caller's list object itself, so
     * later loadMore calls append into that same object.
     */
    List<ProductApiObject> list = new ArrayList<>();
    Listener listener;

    public PersonalLikeLayout(Context context) {
        super(context);
        init();
    }

    public PersonalLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the bind call below fills this object's fields.
        View           view     = inflater.inflate(R.layout.personal_viewpager_item_layout, this);
        ButterKnife.bind(view);
        adapter = new Adapter();
        gridview.setAdapter(adapter);

        refreshLayout.setRefreshFooter(new BallPulseFooter(context));
        // Pull-down refresh is off; only the footer's load-more gesture is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // Waits 2000 ms before asking the listener for more. The footer keeps animating
                // until loadMore(items) calls finishLoadmore.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadMore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Read by getView for each row. setEditMode redraws the grid so the delete icons appear or
     * disappear at once.
     */
    boolean isEditMode = false;

    public void setEditMode(boolean isEdit) {
        this.isEditMode = isEdit;
        adapter.notifyDataSetChanged();
    }

    public void loadMore(List<ProductApiObject> items) {
        // An empty batch marks the end of the data, so the footer stops offering more.
        // finishLoadmore runs in both branches to end the footer's loading state.
        if (items.size() > 0) {
            list.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
        refreshLayout.finishLoadmore();
    }

    public List<ProductApiObject> getList() {
        return list;
    }

    public void setList(List<ProductApiObject> list) {
        // An empty list shows the not-found message and turns load-more off, so the footer never
        // asks for pages of an empty grid.
        if (list.size() > 0) {
            ll_empty.setVisibility(INVISIBLE);
            gridview.setVisibility(VISIBLE);
            refreshLayout.setEnableLoadmore(true);
            this.list = list;
            adapter.notifyDataSetChanged();
        } else {
            gridview.setVisibility(INVISIBLE);
            ll_empty.setVisibility(VISIBLE);
            // Draws the empty panel above the grid within the shared parent.
            ll_empty.bringToFront();
            tv_empty_msg.setText(R.string.personal_like_layout_result_not_found);
            refreshLayout.setEnableLoadmore(false);
        }
    }

    class Adapter extends DefaultBaseAdapter<ProductApiObject> {

        @Override
        public List<ProductApiObject> getList() {
            return PersonalLikeLayout.this.list;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup, final ProductApiObject item) {
            // Each call inflates a fresh row, so every visibility and click listener below is set
            // again for that position.
            LayoutInflater inflater = LayoutInflater.from(context);
            View           view     = inflater.inflate(R.layout.personal_book_layout_item, null);
            ImageView      iv_delete   = view.findViewById(R.id.iv_delete);
            RoundedSquareImageView      iv_thumbnail   = view.findViewById(R.id.iv_thumbnail);
            TextView       tv_name  = view.findViewById(R.id.tv_name);
            TextView       tv_price = view.findViewById(R.id.tv_price);
            if (isEditMode) {
                iv_delete.setVisibility(VISIBLE);
            } else {
                iv_delete.setVisibility(GONE);
            }

            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.deleteLike(item);
                }
            });


            iv_thumbnail.setRadiusDP(5);
            // Null or empty image paths show the no-picture drawable. Product-type items put the
            // host prefix before a relative path, and other types load their value as given. A
            // failed load falls back to the same drawable.
            if (item.getProd_ImageUrl() != null && item.getProd_ImageUrl().length() > 0) {
                // Product images are stored as relative paths; other types carry a full URL
                if(ProductApiObject.isProduct(item.getType())){
                    String newImgUrl = "https://images.example/Content/Images/Product/" + item.getProd_ImageUrl();
                    Glide.with(context).load(newImgUrl).error(MyApplication.getNoPicDrawable()).into(iv_thumbnail);
                }else{
                    Glide.with(context).load(item.getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(iv_thumbnail);
                }
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(iv_thumbnail);
            }
            tv_name.setText(item.getProd_Name());
            // The value is turned into a Double and truncated by intValue, so 128.9 becomes
            // "HK$128". The price view is hidden on the next line anyway.
            String price = "HK$" + String.valueOf(Double.valueOf(item.getKbetr()).intValue());
            tv_price.setText(price);
            tv_price.setVisibility(GONE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickLike(item);
                }
            });
            return view;
        }
    }

    /**
     * Callbacks for the host. loadMore should end with a call to loadMore(items), even with an
     * empty list, so the footer stops loading.
     */
    public interface Listener {
        void loadMore();

        void deleteLike(ProductApiObject item);

        void onClickLike(ProductApiObject item);
    }
}
