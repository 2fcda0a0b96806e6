/*
 * Shows a member's reading lists as a grid of cards, each with a cover collage built from the
 * list's first books, its title and an optional delete icon. Every constructor runs init, which
 * inflates the layout into this view, binds the grid, empty-message text and refresh container,
 * and installs the inner Adapter. setList swaps the shared list field that Adapter reads and
 * switches between the grid and the empty message. setEditMode flips a flag that Adapter checks
 * when drawing each card. A tapped card is reported through the Listener given to setListener.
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
import com.velrarex.common.model.api_object.member.UserInfo;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.RoundedSquareFourImageView;
import com.velrarex.hk.R;
import com.velrarex.lib.wrapper.DefaultBaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonalBookListLayout extends LinearLayout {

    @BindView(R.id.gridview) GridView gridview;
    @BindView(R.id.tv_empty_msg) TextView tv_empty_msg;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    Context context;
    Adapter adapter;
    /**
     * Shared with Adapter.getList, so whatever list this field refers to is what the grid draws;
     * it starts empty, so no cards appear before setList.
     */
    List<UserInfo.ReadingListArray> list = new ArrayList<>();
    Listener listener;
    /**
     * Read by Adapter.getView on every draw to decide whether the delete icon shows; false until
     * setEditMode is called.
     */
    boolean isEditMode = false;

    /**
     * Receives the reading list behind a tapped card; one must be set before any card is tapped,
     * because the click handler calls it directly.
     */
    public interface Listener {

        void onClickReadingList(UserInfo.ReadingListArray readingListArray);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PersonalBookListLayout(Context context) {
        super(context);
        init();
    }

    public PersonalBookListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalBookListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        // Passing this as the parent attaches the inflated layout to this LinearLayout and returns
        // this view, so the binding below finds the ids among its children.
        View root = LayoutInflater.from(context).inflate(R.layout.personal_viewpager_item_layout, this);
        // Fills gridview, tv_empty_msg and refreshLayout; this must run before they are used
        // below, or they are still null.
        ButterKnife.bind(root);

        adapter = new Adapter();
        gridview.setAdapter(adapter);
        // The refresh container stays in place, but pull-to-refresh and load-more are both turned
        // off, so the grid only changes through setList.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Redraws every visible card so the delete icon appears or hides at once; the list itself is
     * unchanged.
     */
    public void setEditMode(boolean isEditMode){
        this.isEditMode = isEditMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live field, not a copy, so changes a caller makes to it show up on the next
     * redraw.
     */
    public List<UserInfo.ReadingListArray> getList() {
        return list;
    }

    /**
     * A non-empty list replaces the field and redraws the grid. An empty one only hides the grid
     * and shows the not-found message; the field keeps the previous list and the adapter is not
     * notified.
     */
    public void setList(List<UserInfo.ReadingListArray> list) {
        if(list.size()>0){
            gridview.setVisibility(VISIBLE);
            tv_empty_msg.setVisibility(INVISIBLE);
            this.list = list;
            adapter.notifyDataSetChanged();
        }
        else{
            gridview.setVisibility(INVISIBLE);
            tv_empty_msg.setVisibility(VISIBLE);
            // Raises the message above its siblings so the hidden grid cannot cover it.
            tv_empty_msg.bringToFront();
            tv_empty_msg.setText(R.string.personal_booklist_layout_result_not_found);
        }
    }

    class Adapter extends DefaultBaseAdapter<UserInfo.ReadingListArray>{

        @Override
        public List<UserInfo.ReadingListArray> getList() {
            // Reads the outer field on each call, so a list replaced in setList is picked up
            // without creating a new adapter.
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, UserInfo.ReadingListArray item) {
            // A new card is inflated on every call and convertView is not reused, so each card
            // starts from the layout's default images.
            View view = LayoutInflater.from(context).inflate(R.layout.personal_booklist_layout_item, null);

            ImageView iv_delete = view.findViewById(R.id.iv_delete);
            RoundedSquareFourImageView layout_thumbnail = view.findViewById(R.id.layout_thumbnail);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_price = view.findViewById(R.id.tv_price);

            // GONE rather than INVISIBLE means the hidden icon takes no space outside edit mode.
            if(isEditMode){
                iv_delete.setVisibility(VISIBLE);
            }
            else{
                iv_delete.setVisibility(GONE);
            }

            // Fills as many of the four collage slots as the list has books, in order, up to four.
            // For 6 books the first four images go into IV1 to IV4; for 2 books only IV1 and IV2
            // are loaded; for 0 books no branch runs and every slot keeps its layout default. In
            // each slot a null or empty URL loads the no_pic drawable directly, while a real URL
            // falls back to the app's no-picture drawable if loading fails.
            if( item.getBookList().size()>3 ) {
                if (item.getBookList().get(0).getProd_ImageUrl() != null && item.getBookList().get(0).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(0).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV1());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV1());
                }

                if (item.getBookList().get(1).getProd_ImageUrl() != null && item.getBookList().get(1).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(1).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV2());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV2());
                }

                if (item.getBookList().get(2).getProd_ImageUrl() != null && item.getBookList().get(2).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(2).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV3());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV3());
                }

                if (item.getBookList().get(3).getProd_ImageUrl() != null && item.getBookList().get(3).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(3).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV4());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV4());
                }
            }
            else if( item.getBookList().size() == 3){
                if (item.getBookList().get(0).getProd_ImageUrl() != null && item.getBookList().get(0).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(0).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV1());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV1());
                }

                if (item.getBookList().get(1).getProd_ImageUrl() != null && item.getBookList().get(1).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(1).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV2());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV2());
                }

                if (item.getBookList().get(2).getProd_ImageUrl() != null && item.getBookList().get(2).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(2).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV3());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV3());
                }
            }
            else if( item.getBookList().size() == 2){
                if (item.getBookList().get(0).getProd_ImageUrl() != null && item.getBookList().get(0).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(0).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV1());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV1());
                }

                if (item.getBookList().get(1).getProd_ImageUrl() != null && item.getBookList().get(1).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(1).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV2());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV2());
                }
            }
            else if( item.getBookList().size() == 1){
                if (item.getBookList().get(0).getProd_ImageUrl() != null && item.getBookList().get(0).getProd_ImageUrl().length() > 0) {
                    Glide.with(context).load(item.getBookList().get(0).getProd_ImageUrl()).error(MyApplication.getNoPicDrawable()).into(layout_thumbnail.getIV1());
                } else {
                    Glide.with(context).load(R.drawable.no_pic).into(layout_thumbnail.getIV1());
                }
            }

            tv_name.setText(item.getTitle());
            // Reading-list cards never show a price, so this item layout's price field is hidden
            // here.
            tv_price.setVisibility(GONE);

            // The captured item is the reading list this card was built for, so each card reports
            // its own list.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickReadingList(item);
                }
            });

            return view;
        }
    }
}
