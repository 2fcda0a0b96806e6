/*
 * Shows a page-sized grid of the products handed in by the caller, under a bold title. newInstance
 * stores the given list, onCreateView inflates the shared more-page layout and looks up the title
 * and grid, and init attaches the adapter. Each cell shows the product's image, name and
 * whole-dollar price. A tap passes that product to the Listener set with setListener.
 */
package com.velrarex.main.home.content.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragmentProductMoreFragment extends _MainFragment {

    NotoSansTextView tv_title;
    private GridView gridview;
    Adapter adapter;
    List<ProductApiObject> list = new ArrayList<>();
    /**
     * Read at tap time; taps are ignored while it is null.
     */
    Listener listener;

    public static _MainFragment newInstance(List<ProductApiObject> list) {
        HomeFollowFragmentProductMoreFragment fragment = new HomeFollowFragmentProductMoreFragment();
        // The caller's list is kept as is, not copied, so later changes to it reach the grid on
        // its next layout or notify.
        fragment.list = list;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_* attributes are not applied.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.home_follow_fragment_more_fragment, null);
        findViewById(root);
        init();
        return root;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void findViewById(ViewGroup root) {
        tv_title = root.findViewById(R.id.tv_title);
        gridview = root.findViewById(R.id.gridview);
    }

    /**
     * Nothing is added to the list here; the grid shows only what newInstance received.
     */
    protected void init() {
        tv_title.setText(R.string.home_follow_fragment_product_more_fragment_title);
        tv_title.setTypeBold();
        adapter = new Adapter();
        gridview.setAdapter(adapter);
    }

    class Adapter extends DefaultBaseAdapter<ProductApiObject> {
        @Override
        public List<ProductApiObject> getList() {
            return list;
        }

        @Override
        public View getView(int position, View reuse, ViewGroup parent, final ProductApiObject obj) {
            // Reuses the book cell layout and inflates a fresh copy on each call, ignoring the
            // reuse view.
            View view = LayoutInflater.from(context).inflate(R.layout.home_follow_fragment_book_layout_item, null);
            RoundedSquareImageView iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_price = view.findViewById(R.id.tv_price);
            ImageView iv_author_icon = view.findViewById(R.id.iv_author_icon);
            TextView tv_author = view.findViewById(R.id.tv_author);

            iv_thumbnail.setRadiusDP(5);
            iv_thumbnail.setRounded(true, true, true, true);
            // For a product type with image "a.jpg", the fixed store path plus "a.jpg" is loaded.
            // Any other type loads the stored value as is. A null or empty value shows no_pic.
            if (obj.getProd_ImageUrl() != null && obj.getProd_ImageUrl().length() > 0) {
                if (ProductApiObject.isProduct(obj.getType())) {
                    Glide.with(context).load("https://meet.store.example/Content/Images/Product/" + obj.getProd_ImageUrl())
                            .into(iv_thumbnail);
                } else {
                    Glide.with(context).load(obj.getProd_ImageUrl()).into(iv_thumbnail);
                }
            } else {
                Glide.with(context).load(R.drawable.no_pic).into(iv_thumbnail);
            }

            tv_name.setText(obj.getProd_Name());
            // Unlike the horizontal strip, this grid hides only the author text and shows the
            // price.
            tv_author.setVisibility(View.GONE);
            tv_price.setVisibility(View.VISIBLE);
            // The price is truncated toward zero, so 59.5 is shown as "$59".
            tv_price.setText("$" + String.valueOf(Double.valueOf(obj.getKbetr()).intValue()));


            // obj is final so the tap reports this cell's product.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(obj);
                    }
                }
            });

            return view;
        }
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    /**
     * The single callback receives the tapped product.
     */
    public interface Listener {
        void onClick(ProductApiObject obj);
    }
}
