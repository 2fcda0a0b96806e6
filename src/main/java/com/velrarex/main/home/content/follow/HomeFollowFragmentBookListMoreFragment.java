/*
 * Shows a page-sized grid of book-list cards under a title. onCreateView inflates the page,
 * findViewById looks up the title, grid and search result layout, and then init sets the title,
 * attaches the adapter and fills the shared list with nine empty ProductBookList entries. The
 * inner adapter reads that list field by reference. It builds every cell from the same fixed
 * sample images and text, whatever the entry holds. The fragment answers false to showMenu.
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
import com.velrarex.common.model.api_object.ProductBookList;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.top.search.HomeSearchResultLayoutBookLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragmentBookListMoreFragment extends _MainFragment {

    TextView tv_title;
    private GridView gridview;
    Adapter adapter;
    /**
     * The adapter returns this exact list, so any change to it appears at the grid's next layout
     * or data-change notice.
     */
    List<ProductBookList> list = new ArrayList<>();
    HomeSearchResultLayoutBookLayout searchresultLayout;

    public static _MainFragment newInstance() {
        HomeFollowFragmentBookListMoreFragment fragment = new HomeFollowFragmentBookListMoreFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the inflated root are not applied, and
        // the caller attaches the returned view.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.home_follow_fragment_more_fragment, null);
        // findViewById must run before init, because init dereferences tv_title and gridview.
        findViewById(root);
        init();
        return root;
    }

    protected void findViewById(ViewGroup root) {
        tv_title = root.findViewById(R.id.tv_title);
        gridview = root.findViewById(R.id.gridview);
        searchresultLayout = root.findViewById(R.id.search_resultLayout);
    }

    protected void init() {
        tv_title.setText(R.string.home_follow_fragment_book_list_layout_title);
        adapter = new Adapter();
        // The entries below are added after setAdapter without a notify call. They still show
        // because the adapter returns this same list and the grid first asks for its count at
        // layout, after onCreateView returns. The list is a field, so it is cleared first to keep
        // each new view creation at nine entries.
        gridview.setAdapter(adapter);
        list.clear();

        // todo fix this fake data
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());
        list.add(new ProductBookList());


    }

    /**
     * getList reads the fragment's list field on every call, so the grid's count and items follow
     * whatever the fragment holds at that moment.
     */
    class Adapter extends DefaultBaseAdapter<ProductBookList> {
        @Override
        public List<ProductBookList> getList() {
            return list;
        }

        @Override
        public View getView(int position, View reuse, ViewGroup parent, ProductBookList obj) {
            // The reuse view is ignored, so each call inflates a fresh cell.
            View view = LayoutInflater.from(context).inflate(R.layout.home_follow_fragment_book_list_layout_item, null);
            // The thumbnail holds four image slots, and each slot below gets its own Glide load
            // into its own ImageView.
            RoundedSquareFourImageView layout_thumbnail = view.findViewById(R.id.layout_thumbnail);
            TextView tv_name = view.findViewById(R.id.tv_name);
            ImageView iv_author_icon = view.findViewById(R.id.iv_author_icon);
            TextView tv_author = view.findViewById(R.id.tv_author);


            Glide.with(context).load("https://animalsafari.com/MO/wp-content/uploads/2016/03/wild-animal-safar-drive-thru-animal-park-tiger.jpg").into(layout_thumbnail.getIV1());
            Glide.with(context).load("https://cdn2.ettoday.net/images/854/d854689.jpg").into(layout_thumbnail.getIV2());
            Glide.with(context).load("http://animals.sandiegozoo.org/sites/default/files/2016-08/category-thumbnail-mammals_0.jpg").into(layout_thumbnail.getIV3());
            Glide.with(context).load("https://static.independent.co.uk/s3fs-public/styles/article_small/public/thumbnails/image/2016/10/15/10/kitten.jpg").into(layout_thumbnail.getIV4());

            // The name and author text are fixed strings and do not come from obj or position.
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


    public void loadMoreBook(List<ProductApiObject> productsList) {
        //书单暂无数据..
    }

}
