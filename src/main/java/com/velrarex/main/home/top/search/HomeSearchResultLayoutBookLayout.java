/*
 * Shows book search results as a two-column grid with pull-up paging, plus a bottom-sheet dialog
 * for choosing the sort order. The host passes in results with setList and further pages with
 * loadMore, and learns of taps, page requests and sort choices through Listener. init inflates the
 * layout once, then on every later setList rebuilds the grid adapter and the sort labels, so a
 * screen name given to setFromWhere only reaches the labels at the next setList. The highlighted
 * sort row is kept in the static SELECTED_INDEX, shared by every instance, while the chosen mode
 * code is kept per instance in SELECTED_MODE.
 */
package com.velrarex.main.home.top.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.RoundedSquareImageView;
import com.velrarex.hk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchResultLayoutBookLayout extends LinearLayout {

    /**
     * Mode codes handed to Listener.onClickSorting to name the chosen order; showSortingDialog
     * picks one by matching the tapped row's label.
     */
    final int SIMILAR_MODE = 1;
    final int PUBLISH_DATE_MODE_1 = 2;
    final int PUBLISH_DATE_MODE_2 = 3;
    final int PRICE_MODE_1 = 4;
    final int PRICE_MODE_2 = 5;
    final int NAME_LENGTH_MODE_1 = 6;
    final int NAME_LENGTH_MODE_2 = 7;
    final int AUTHOR_MODE_1 = 8;
    final int AUTHOR_MODE_2 = 9;
    final int PUBLISHER_MODE_1 = 10;
    final int PUBLISHER_MODE_2 = 11;
    final int LIKE_BOOKMARK_MODE_1 = 12;
    final int LIKE_BOOKMARK_MODE_2 = 13;

    /**
     * Callbacks to the host: OnClick gets the tapped product, loadMore fires two seconds after the
     * footer is pulled, and onClickSorting gets one of the mode codes above after a sort row is
     * tapped.
     */
    public interface Listener{
        void OnClick(ProductApiObject storyApiObject);
        void loadMore();
        void onClickSorting(int mode);
    }

    Context context;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_sorting)
    RelativeLayout rl_sorting;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Adapter adapter;
    List<String> sortingList = new ArrayList<>();
    SortingAdapter sortingAdapter;
    static int PAGE_SIZE = 1;
    /**
     * Index of the highlighted row in the sorting dialog; being static, it outlives instances and
     * dialogs, and -1 highlights no row.
     */
    static int SELECTED_INDEX = 0;
    /**
     * Mode last sent to onClickSorting; starts as AUTHOR_MODE_2 and keeps its value when a tapped
     * label matches no known string.
     */
    int SELECTED_MODE = AUTHOR_MODE_2;
    String fromWhere="";

    /**
     * One flag per sorting row, reallocated by init to the row count; switchOn leaves exactly one
     * set.
     */
    boolean modes[];

    /**
     * Keeps the caller's list itself, not a copy, so later loadMore pages are appended into it.
     * Adapter reads productList from this outer object, so even an adapter built earlier sees the
     * new list. init runs again to rebuild the adapter and sort labels, and resetNoMoreData
     * re-enables the footer after an earlier empty page.
     */
    public void setList(List<ProductApiObject> prodApiObjectList){
        this.productList = prodApiObjectList;
        init();
        refreshLayout.resetNoMoreData();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty page marks the end so the footer stops asking; a non-empty one is appended and
     * redrawn, and either way finishLoadmore stops the spinner. Needs adapter to exist, which only
     * happens once init has seen a non-empty list.
     */
    public void loadMore(List<ProductApiObject> list){
        if(list.size()>0){
            productList.addAll(list);
            adapter.notifyDataSetChanged();
        }else{
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
        refreshLayout.finishLoadmore();
    }

    public String getFromWhere(){
        return fromWhere;
    }

    /**
     * Call before setList: the sort labels are rebuilt only in init, so the similar row disappears
     * at the next setList.
     */
    public void setFromWhere(String fromWhere){
        this.fromWhere = fromWhere;
        // The scan screen's first page comes sorted by similarity, which its list has no row for.
        if (fromWhere.equals("HomeScanResultFragment")) SELECTED_INDEX = -1;
    }

    Listener listener;
    public void setListener(Listener listener){
        this.listener = listener;
    }

    List<ProductApiObject> productList = new ArrayList<>();
    public  HomeSearchResultLayoutBookLayout(Context context){
        super(context);
        init();
    }

    public HomeSearchResultLayoutBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchResultLayoutBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void finishLoadMore(){
        if(refreshLayout!=null){
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Runs from each constructor and again from every setList, so every step after the inflate
     * must tolerate being repeated.
     */
    private void init(){
        this.context = getContext();
        // Inflated and bound once; a second copy from setList would show a dead sorting bar.
        if (recyclerView == null) {
            LayoutInflater.from(context).inflate(R.layout.home_search_result_layout_book_layout, this);
            ButterKnife.bind(this);
        }

        // Stops any load-more spinner still running before the list is rebuilt.
        refreshLayout.finishLoadmore();
        // With an empty list no adapter or paging footer is set up, so the grid stays blank or
        // keeps any adapter made earlier.
        if(productList!=null && productList.size()>0){
            adapter = new Adapter();
            recyclerView.setAdapter(adapter);
            // Two columns; nested scrolling is off so the grid does not run its own nested scroll
            // inside a parent.
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recyclerView.setNestedScrollingEnabled(false);

            refreshLayout.setRefreshFooter(new BallPulseFooter(context));
            // Pull-down refresh is off; only the pull-up footer is active.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // The request reaches the host two seconds after the pull; listener must be
                    // set by then, as it is called without a null check.
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.loadMore();
                        }
                    }, 2000);
                }
            });
        }

        // Set again on every init; the newest listener replaces the old one.
        rl_sorting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortingDialog();
            }
        });

        //加入排序方式
        sortingList.clear();

        // Row order fixes what SELECTED_INDEX points at: normally similar is row 0 and the eight
        // others are rows 1 to 8, nine rows in all; from the scan screen there are eight and
        // author_2 is row 0.
        if(!fromWhere.equals("HomeScanResultFragment")){
            sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_similar));
        }

        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_author_2));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_author_1));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publisher_2));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publisher_1));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publish_date_1));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publish_date_2));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_price_2));
        sortingList.add(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_price_1));


        // Fresh all-false flags sized to the rows, 9 or 8.
        modes = new boolean[sortingList.size()];
    }

    /**
     * Builds a new dialog and SortingAdapter on every opening; the adapter is kept in a field so
     * the click handler can redraw it.
     */
    private void showSortingDialog() {

        final Dialog dialog = new Dialog(context,R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.home_search_result_layout_book_layout_sorting_dialog);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Full width and pinned to the bottom, so it shows as a bottom sheet.
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;

        ImageView closeView = dialog.findViewById(R.id.view_close);

        RecyclerView sortingView = dialog.findViewById(R.id.rv_sorting);
        sortingView.setNestedScrollingEnabled(false);
        sortingView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        sortingAdapter = new SortingAdapter(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The row is recorded first and redrawn so the highlight moves to the tapped row.
                SELECTED_INDEX = index;
                sortingAdapter.notifyDataSetChanged();
                String sort = "";
                // If the index is out of range the label stays empty, matches nothing below, and
                // SELECTED_MODE keeps its previous value.
                try{
                    sort = sortingList.get(index);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // The mode follows the label text, not the position, so it is right whether or not
                // the similar row is present: row 0 gives SIMILAR_MODE normally but AUTHOR_MODE_2
                // on the scan screen.
                if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_similar))){
                    SELECTED_MODE = SIMILAR_MODE;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_author_2))){
                    SELECTED_MODE = AUTHOR_MODE_2;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_author_1))){
                    SELECTED_MODE = AUTHOR_MODE_1;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publisher_2))){
                    SELECTED_MODE = PUBLISHER_MODE_2;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publisher_1))){
                    SELECTED_MODE = PUBLISHER_MODE_1;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publish_date_1))){
                    SELECTED_MODE = PUBLISH_DATE_MODE_1;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_publish_date_2))){
                    SELECTED_MODE = PUBLISH_DATE_MODE_2;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_price_2))){
                    SELECTED_MODE = PRICE_MODE_2;
                }else if(sort.equals(getResources().getString(R.string.home_search_result_layout_user_layout_sorting_price_1))){
                    SELECTED_MODE = PRICE_MODE_1;
                }

                switchOn(SELECTED_INDEX);

                // Without a listener the choice is only highlighted and the dialog stays open.
                if(listener!=null){
                    listener.onClickSorting(SELECTED_MODE);
                    dialog.dismiss();
                }
            }
        });
        sortingView.setAdapter(sortingAdapter);

        // Closing leaves SELECTED_INDEX and SELECTED_MODE unchanged.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears every flag and sets the one at index; index must be below the row count, which a
     * tapped row always is.
     */
    private void switchOn(int index){
        for(int i=0;i<modes.length;i++){
            modes[i] = false;
        }
        modes[index] = true;
    }

    /**
     * Grid adapter over productList; it reads the outer field on every call, so it follows
     * whichever list setList last stored.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_result_layout_book_layout_item,null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ProductApiObject item = productList.get(position);
            // The 5 dp corner radius is set on every bind because holders are reused.
            holder.iv_thumbnail.setRadiusDP(5);
            // A null or empty image URL falls back to the bundled no_pic drawable.
            if(item.getProd_ImageUrl()!=null && item.getProd_ImageUrl().length()>0){
                Glide.with(context).load(item.getProd_ImageUrl()).into(holder.iv_thumbnail);
            }else{
                Glide.with(context).load(R.drawable.no_pic).into(holder.iv_thumbnail);
            }
            holder.tv_name.setText(item.getProd_Name());
            // The subtitle is hidden in every cell of this grid.
            holder.tv_subtitle.setVisibility(View.GONE);

            // listener is read at tap time, so one set after binding still gets clicks; the item
            // passed is the one captured at bind.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.OnClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.iv_thumbnail)
            RoundedSquareImageView iv_thumbnail;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_subtitle)
            TextView tv_subtitle;

            public ViewHolder(View view){
                super(view);
                ButterKnife.bind(this,view);
            }

        }
    }

    /**
     * Lists sortingList in the dialog and forwards taps by row index to the OnItemClickListener
     * given at construction.
     */
    class SortingAdapter extends RecyclerView.Adapter<SortingAdapter.ViewHolder>{

        private OnItemClickListener listener;

        public SortingAdapter(OnItemClickListener listener){
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_sorting_dialog_layout_item,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_sorting_method.setText(sortingList.get(position));

            // The SELECTED_INDEX row gets medium weight and the darker colour, every other row
            // regular weight and the lighter one; -1 matches no row.
            if(position == SELECTED_INDEX){
                holder.tv_sorting_method.setTypeMedium();
                holder.tv_sorting_method.setTextColor(Color.parseColor("#2A2A2A"));
            }else{
                holder.tv_sorting_method.setTypeRegular();
                holder.tv_sorting_method.setTextColor(Color.parseColor("#B8B8B8"));
            }

            holder.bind(position, listener);
        }

        @Override
        public int getItemCount() {
            return sortingList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            NotoSansTextView tv_sorting_method;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_sorting_method = itemView.findViewById(R.id.tv_sorting_method);
            }

            /**
             * The index is captured at bind time; notifyDataSetChanged rebinds every row, so the
             * captured indexes are refreshed with them.
             */
            public void bind(int index, OnItemClickListener listener){
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(index);
                    }
                });

            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int index);
    }
}
