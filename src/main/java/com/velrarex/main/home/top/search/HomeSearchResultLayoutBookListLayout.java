/*
 * Shows a grid of book lists, each cell with a four-image thumbnail, a name and a hidden price.
 * The constructors inflate the layout, attach an Adapter that reads the list field, and fill that
 * list with twelve blank ProductApiObject entries, so the grid shows twelve cells until setList
 * replaces them. Every cell is drawn with the same four remote images and the same fixed name,
 * whatever item it is bound to.
 */
package com.velrarex.main.home.top.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchResultLayoutBookListLayout extends LinearLayout {

    Context context;
    GridView gridview;
    Adapter adapter;
    List<ProductApiObject> list = new ArrayList<>();

    public  HomeSearchResultLayoutBookListLayout(Context context){
        super(context);
        init();
    }

    public HomeSearchResultLayoutBookListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchResultLayoutBookListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.context = getContext();
        // Inflating with this as root puts the content inside the layout, so the returned view is
        // the layout itself and findViewById searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.home_search_result_layout_booklist_layout, this);
        gridview = (GridView) view.findViewById(R.id.gridview);
        adapter = new Adapter();
        gridview.setAdapter(adapter);

        // Twelve blank entries give the grid twelve cells until setList runs.
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
        list.add(new ProductApiObject());
    }

    /**
     * Copies the entries into the existing list instead of keeping the caller's list, so later
     * changes to the argument do not reach the grid; an empty argument leaves the grid with no
     * cells.
     */
    public void setList(List<ProductApiObject> list){
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * getList returns the outer list itself, so whatever setList leaves in it is what this adapter
     * serves after notifyDataSetChanged.
     */
    class Adapter extends DefaultBaseAdapter<ProductApiObject> {

        @Override
        public List<ProductApiObject> getList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ProductApiObject item) {
            // Inflates a fresh cell on each call without reusing convertView, and fills it the
            // same way for every position.
            View itemView = LayoutInflater.from(context).inflate(R.layout.home_search_result_layout_booklist_layout_item, null);
            RoundedSquareFourImageView layout_thumbnail = itemView.findViewById(R.id.layout_thumbnail);
            TextView tv_name = itemView.findViewById(R.id.tv_name);
            TextView tv_price = itemView.findViewById(R.id.tv_price);

            Glide.with(context).load("https://animalsafari.com/MO/wp-content/uploads/2016/03/wild-animal-safar-drive-thru-animal-park-tiger.jpg").into(layout_thumbnail.getIV1());
            Glide.with(context).load("https://cdn2.ettoday.net/images/854/d854689.jpg").into(layout_thumbnail.getIV2());
            Glide.with(context).load("http://animals.sandiegozoo.org/sites/default/files/2016-08/category-thumbnail-mammals_0.jpg").into(layout_thumbnail.getIV3());
            Glide.with(context).load("https://static.independent.co.uk/s3fs-public/styles/article_small/public/thumbnails/image/2016/10/15/10/kitten.jpg").into(layout_thumbnail.getIV4());

            tv_name.setText("靜思的藝術");
            // The price line is always hidden.
            tv_price.setVisibility(GONE);

            return itemView;
        }
    }
}
