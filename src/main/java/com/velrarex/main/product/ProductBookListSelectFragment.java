/*
 * Shows a book-list selection screen. onCreateView inflates the layout, findViewById keeps the
 * header views and the grid in fields, and init fills the header with a fixed cover image, title
 * and publisher before it attaches the grid adapter. The inner Adapter reads the fragment's own
 * list field through getList, so whatever init puts in list is what the grid shows. Init adds five
 * empty ProductBookList entries, and every cell shows the same four thumbnails and the same title
 * with the price hidden.
 */
package com.velrarex.main.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.ProductBook;
import com.velrarex.common.model.api_object.ProductBookList;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductBookListSelectFragment extends _MainFragment {
    ProductBook book;
    ImageView iv_thumbnail;
    TextView tv_name;
    TextView tv_press;
    TextView tv_new;
    private GridView gridview;
    Adapter adapter;
    List<ProductBookList> list = new ArrayList<>();

    public static _MainFragment newInstance(ProductBook book) {
        ProductBookListSelectFragment fragment = new ProductBookListSelectFragment();
        fragment.book = book;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and returned, so the framework attaches the root itself.
        ViewGroup mRootView = (ViewGroup) inflater.inflate(R.layout.product_booklist_select_fragment, null);

        // Must run before init, because init uses the fields that this call fills.
        findViewById(mRootView);

        init();

        return mRootView;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    /**
     * Looks up each view by id in the freshly inflated root and keeps it in a field for init and
     * later use.
     */
    protected void findViewById(ViewGroup mRootView) {
        iv_thumbnail = mRootView.findViewById(R.id.iv_thumbnail);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_press = mRootView.findViewById(R.id.tv_press);
        gridview = mRootView.findViewById(R.id.gridview);
        tv_new = mRootView.findViewById(R.id.tv_new);
    }

    protected void init() {
        Glide.with(context).load("https://cdn2.ettoday.net/images/854/d854689.jpg").into(iv_thumbnail);
        tv_name.setText("哲學百科\nBig Ideas輕鬆讀第一版");
        tv_press.setText("英國DK出版社");

        adapter = new Adapter();
        gridview.setAdapter(adapter);

        // The grid's cell count comes from list.size() through getList, so this loop decides it:
        // five passes give five cells.
        for (int i = 0; i < 5; i++) {
            ProductBookList bl = new ProductBookList();
            list.add(bl);
        }
    }

    /**
     * getList hands back the fragment's list field itself, so the adapter sees any change made to
     * that list.
     */
    class Adapter extends DefaultBaseAdapter<ProductBookList> {

        @Override
        public List<ProductBookList> getList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ProductBookList item) {
            // A new row view is inflated on every call; convertView is not used.
            View mRootView = LayoutInflater.from(context).inflate(R.layout.home_search_result_layout_booklist_layout_item, null);
            RoundedSquareFourImageView layout_thumbnail = mRootView.findViewById(R.id.layout_thumbnail);
            TextView tv_name = mRootView.findViewById(R.id.tv_name);
            TextView tv_price = mRootView.findViewById(R.id.tv_price);

            // Each of the four image slots in the rounded square gets its own image through getIV1
            // to getIV4.
            Glide.with(context).load("https://animalsafari.com/MO/wp-content/uploads/2016/03/wild-animal-safar-drive-thru-animal-park-tiger.jpg").into(layout_thumbnail.getIV1());
            Glide.with(context).load("https://cdn2.ettoday.net/images/854/d854689.jpg").into(layout_thumbnail.getIV2());
            Glide.with(context).load("http://animals.sandiegozoo.org/sites/default/files/2016-08/category-thumbnail-mammals_0.jpg").into(layout_thumbnail.getIV3());
            Glide.with(context).load("https://static.independent.co.uk/s3fs-public/styles/article_small/public/thumbnails/image/2016/10/15/10/kitten.jpg").into(layout_thumbnail.getIV4());

            tv_name.setText("靜思的藝術");
            // The price line is removed from the row's layout, not just made invisible.
            tv_price.setVisibility(View.GONE);

            return mRootView;
        }
    }

}
