/*
 * Shows a page-sized grid of single-book cards under a bold title. onCreateView inflates the
 * shared more-page layout, and findViewById picks out the title and grid. init then sets the
 * title, attaches the adapter and refills the list with nine empty ProductBook entries. The inner
 * adapter reads the list field directly and renders every cell with the same sample image, name
 * and author, whatever the entry holds.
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
import com.velrarex.common.model.api_object.ProductBook;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragmentBookMoreFragment extends _MainFragment {

    NotoSansTextView tv_title;
    private GridView gridview;
    Adapter adapter;
    List<ProductBook> list = new ArrayList<>();

    public static _MainFragment newInstance() {
        HomeFollowFragmentBookMoreFragment fragment = new HomeFollowFragmentBookMoreFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without a parent, so the layout_* attributes on its root element
        // are not applied.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.home_follow_fragment_more_fragment, null);
        // The views must be looked up before init runs, since init uses both tv_title and
        // gridview.
        findViewById(root);
        init();
        return root;
    }

    protected void findViewById(ViewGroup root) {
        tv_title = root.findViewById(R.id.tv_title);
        gridview = root.findViewById(R.id.gridview);
    }

    protected void init() {
        // setTypeBold belongs to NotoSansTextView, which is why tv_title is held as that type
        // here.
        tv_title.setText(R.string.home_follow_fragment_book_more_fragment_title);
        tv_title.setTypeBold();
        adapter = new Adapter();
        // The nine entries appear without a notify call because the adapter returns this live list
        // and layout happens after onCreateView. The list is cleared first, so a recreated view
        // does not append them again.
        gridview.setAdapter(adapter);

        list.clear();
        // todo fix this fake data
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());
        list.add(new ProductBook());


    }

    /**
     * getList hands back the fragment's own list field, so the grid count equals list.size() at
     * layout time: nine after init.
     */
    class Adapter extends DefaultBaseAdapter<ProductBook> {
        @Override
        public List<ProductBook> getList() {
            return list;
        }

        @Override
        public View getView(int position, View reuse, ViewGroup parent, ProductBook obj) {
            // A new cell is inflated on every call because the reuse view is never used.
            View view = LayoutInflater.from(context).inflate(R.layout.home_follow_fragment_book_layout_item, null);
            RoundedSquareImageView iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
            TextView tv_name = view.findViewById(R.id.tv_name);
            ImageView iv_author_icon = view.findViewById(R.id.iv_author_icon);
            TextView tv_author = view.findViewById(R.id.tv_author);

            // Sets a 5 dp corner radius; the next call applies it to all four corners.
            iv_thumbnail.setRadiusDP(5);
            iv_thumbnail.setRounded(true, true, true, true);
            Glide.with(context).load("http://animals.sandiegozoo.org/sites/default/files/2016-08/category-thumbnail-mammals_0.jpg").into(iv_thumbnail);

            tv_name.setText("人物傳記");

            Glide.with(context).load("https://avatars.example/teams/slug/sample-author.jpg").into(iv_author_icon);
            tv_author.setText("王小明");


            return view;
        }
    }

    @Override
    protected boolean showMenu() {
        return false;
    }
}
