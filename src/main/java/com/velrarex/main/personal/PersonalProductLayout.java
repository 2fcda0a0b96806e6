/*
 * A custom layout that shows a grid of products. It takes its data through setList and loadMore,
 * and sends pull-up, item-tap and delete events to a Listener that the owner must set. init
 * inflates the layout into this view, binds the fields, and attaches an adapter that reads the
 * shared list field. setEditMode and the two data methods each trigger a redraw of the grid.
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

public class PersonalProductLayout extends LinearLayout {
    Listener listener;
    Context context;
    Adapter adapter;
    /**
     * Backing list for the grid adapter; setList can swap it for the caller's own list, and
     * loadMore adds to whichever list is held at that time.
     */
    List<ProductApiObject> list = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;

    public PersonalProductLayout(Context context) {
        super(context);
        init();
    }

    public PersonalProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Every constructor runs this, so the grid and the refresh footer are ready however the view
     * is created.
     */
    private void init() {
        context = getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.personal_viewpager_item_layout, this);
        // inflate with this as the root attaches the layout to this view and returns this view, so
        // the binding fills this view's fields.
        ButterKnife.bind(view);
        adapter = new Adapter();
        gridview.setAdapter(adapter);

        refreshLayout.setRefreshFooter(new BallPulseFooter(context));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout layout) {
                // Waits 2000 ms before asking the listener for more items. The owner is expected
                // to answer by calling loadMore, which closes the footer.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadMore();
                    }
                }, 2000);
            }
        });
    }

    class Adapter extends DefaultBaseAdapter<ProductApiObject> {

        @Override
        public List<ProductApiObject> getList() {
            return list;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup, ProductApiObject bookApiObject) {
            // Inflates a new item view for every call instead of reusing the recycled view that is
            // passed in.
            View convertView = LayoutInflater.from(context)
                    .inflate(R.layout.personal_book_layout_item, null);
            ImageView iv_delete = convertView.findViewById(R.id.iv_delete);
            RoundedSquareImageView iv_thumbnail = convertView.findViewById(R.id.iv_thumbnail);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_price = convertView.findViewById(R.id.tv_price);

            // The delete icon follows isEditMode; setEditMode redraws the grid so every item picks
            // up the change.
            if (isEditMode) {
                iv_delete.setVisibility(VISIBLE);
            } else {
                iv_delete.setVisibility(GONE);
            }
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.deleteItem(bookApiObject);
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳到詳情頁
                    listener.onClickBook(bookApiObject);
                }
            });
            iv_thumbnail.setRadiusDP(5);

            // An item of product type gets its image file name added to the shop's image path.
            // Other types use the stored value as a full URL, and an empty or null value shows the
            // no-picture drawable.
            if (bookApiObject.getProd_ImageUrl() != null && bookApiObject.getProd_ImageUrl().length() > 0) {
                if (ProductApiObject.isProduct(bookApiObject.getType())) {
                    Glide.with(context).load("https://shop.example/Content/Images/Product/" + bookApiObject.getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(iv_thumbnail);
                } else {
                    Glide.with(context).load(bookApiObject.getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(iv_thumbnail);
                }
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(iv_thumbnail);
            }
            tv_name.setText(bookApiObject.getProd_Name());

            // The price is read as a double and cut toward zero, so 12.9 is shown as HK$12. The
            // view is then hidden anyway.
            tv_price.setText("HK$" + String.valueOf(Double.valueOf(bookApiObject.getKbetr()).intValue()));
            tv_price.setVisibility(View.GONE);
            return convertView;
        }
    }

    boolean isEditMode = false;

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty page marks that there is no more data, so further pull-ups stop. In both cases the
     * footer is closed.
     */
    public void loadMore(List<ProductApiObject> list) {
        if (list.size() > 0) {
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
        refreshLayout.finishLoadmore();
    }

    public List<ProductApiObject> getList() {
        return this.list;
    }

    /**
     * A non-empty list is stored as the given reference, so later changes the caller makes to it
     * show in the grid after the next redraw. An empty list shows the not-found message, turns off
     * load-more and keeps the old list.
     */
    public void setList(List<ProductApiObject> list) {
        if (list.size() > 0) {
            ll_empty.setVisibility(View.INVISIBLE);
            gridview.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadmore(true);
            this.list = list;
            adapter.notifyDataSetChanged();
        } else {
            gridview.setVisibility(View.INVISIBLE);
            ll_empty.setVisibility(View.VISIBLE);
            // Raises the empty view above the grid, which is only made invisible.
            ll_empty.bringToFront();
            tv_empty_msg.setText(R.string.personal_product_layout_result_not_found);
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Must be set before the user can load more, tap or delete, because each of these events calls
     * the listener without a null check.
     */
    public interface Listener {
        void loadMore();

        void onClickBook(ProductApiObject productObject);

        void deleteItem(ProductApiObject bookApiObject);
    }
}
