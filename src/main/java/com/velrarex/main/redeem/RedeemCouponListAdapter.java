/*
 * Feeds a RecyclerView with redeem coupons, putting a count header at position 0 above one row per
 * coupon, or a single empty-state row when there are none. showData replaces the backing list and
 * triggers a full refresh. getItemCount, getItemViewType and getItem all derive from that list
 * with a one-row offset for position 0. onCreateViewHolder inflates the layout for the chosen
 * type, and onBindViewHolder fills it, wiring data rows to the optional click listener.
 */
package com.velrarex.main.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.redeem.RedeemCoupon;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RedeemCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display pattern for both ends of each validity range: day, month and four-digit year
     * separated by dots.
     */
    public static final SimpleDateFormat COUPON_DATE_FORMAT_NEW = new SimpleDateFormat("dd.MM.yyyy");

    private static final int ITEM_VIEW_TYPE_EMPTY = 0;
    private static final int ITEM_VIEW_TYPE_HEAD = 1;
    private static final int ITEM_VIEW_TYPE_DATA = 2;

    private final LayoutInflater mLayoutInflater;
    /**
     * Coupons in display order; adapter row n shows dataList.get(n - 1) because row 0 is the
     * header or the empty view.
     */
    List<RedeemCoupon> dataList = new ArrayList<>();

    private Context context;

    /**
     * Optional; while null, taps on data rows are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public RedeemCouponListAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == ITEM_VIEW_TYPE_EMPTY){
            View view = mLayoutInflater.inflate(R.layout.item_redeem_coupon_list_empty_layout, parent, false);
            holder =  new RedeemCouponListEmptyViewHolder(view);

        }else if(viewType == ITEM_VIEW_TYPE_HEAD){
            View view = mLayoutInflater.inflate(R.layout.item_redeem_coupon_list_head_layout, parent, false);
            holder =  new RedeemCouponListHeadViewHolder(view);

        }else{
            View view = mLayoutInflater.inflate(R.layout.item_redeem_coupon_list_layout, parent, false);
            holder =  new RedeemCouponListViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the same type logic as onCreateViewHolder, so each cast matches the holder
        // class created for that type.
        int viewType = getItemViewType(position);
        if(viewType == ITEM_VIEW_TYPE_EMPTY){
            RedeemCouponListEmptyViewHolder redeemCouponListEmptyViewHolder = (RedeemCouponListEmptyViewHolder) holder;
            ViewGroup.LayoutParams param = redeemCouponListEmptyViewHolder.couponEmpty.getLayoutParams();
            // Sizes the empty view from screen width. With a 1080-pixel screen, width is 918 and
            // height is 918 × 1.25 = 1147.5, truncated to 1147.
            param.width = (int) ((double) AppUtil.getScreenWidth() * 0.85);
            param.height = (int) ((double) param.width * 1.25);


        }else if(viewType == ITEM_VIEW_TYPE_HEAD) {
            RedeemCouponListHeadViewHolder redeemCouponListHeadViewHolder = (RedeemCouponListHeadViewHolder) holder;
            // With 3 coupons getItemCount is 4, so the header shows 3.
            redeemCouponListHeadViewHolder.couponCount.setText(String.valueOf(getItemCount() - 1)); //減掉頭部

        }else{
            RedeemCouponListViewHolder redeemCouponListViewHolder = (RedeemCouponListViewHolder) holder;
            RedeemCoupon coupon = getItem(position);

            // INVISIBLE keeps the status view's space, so rows keep the same layout whether or not
            // the coupon is about to expire.
            redeemCouponListViewHolder.couponStatus.setVisibility(coupon.isAbouttoExpire() ? View.VISIBLE : View.INVISIBLE);

            redeemCouponListViewHolder.couponTitle.setText(coupon.getNameZH());

            // Converts both server-format dates to the dotted display pattern and joins them as
            // "from ~ to".
            String validFrom = TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, COUPON_DATE_FORMAT_NEW, coupon.getValidFrom()); //getValidFrom
            String validTo = TimeUtil.toFormat(TimeUtil.SERVER_DATE_FORMAT, COUPON_DATE_FORMAT_NEW, coupon.getValidTo());     //getValidTo
            String time = validFrom + " ~ " + validTo;
            redeemCouponListViewHolder.couponTime.setText(time);

            // Shows the launcher icon while the coupon image loads; dontAnimate turns off Glide's
            // transition, so a recycled row swaps images without animating.
            Glide.with(context)
                    .load(coupon.getImageZH())
                    .placeholder(R.drawable.ic_launcher)
                    .dontAnimate()
                    .into(redeemCouponListViewHolder.couponImage);


            // The tag carries the adapter position, header included, so the first coupon reports
            // 1; pass it to getItem rather than indexing dataList directly.
            redeemCouponListViewHolder.itemView.setTag(position);
            redeemCouponListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object data = v.getTag();
                    if (mOnItemClickListener != null && data != null) {
                        mOnItemClickListener.onItemClick(v, (Integer) data);
                    }
                }
            });
        }
    }

    /**
     * Returns null for the header and empty rows; data position p maps to dataList index p - 1.
     */
    public RedeemCoupon getItem(int position) {
        if( getItemViewType(position) == ITEM_VIEW_TYPE_DATA){
            return dataList.get(position-1);
        }else{
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A count of 1 means dataList is empty, so position 0 becomes the empty view instead of a
        // header; whenever coupons exist, position 0 is the header.
        if(getItemCount() == 1 && position == 0 ){
            return ITEM_VIEW_TYPE_EMPTY;

        }else if(position == 0){
            return ITEM_VIEW_TYPE_HEAD;
        }
        return ITEM_VIEW_TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        return  dataList.size() + 1;  //+1 是因為header
    }

    /**
     * A null list is treated as empty, leaving only the empty-state row. The elements are copied
     * into dataList, so later changes to the caller's list don't reach the adapter until showData
     * runs again.
     */
    public void showData(List<RedeemCoupon> list) {
        dataList.clear();
        if(list != null){
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    class RedeemCouponListEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_redeem_coupon_empty)
        View couponEmpty;

        public RedeemCouponListEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class RedeemCouponListHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_redeem_coupon_count)
        NotoSansTextView couponCount;

        public RedeemCouponListHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind fills the four annotated fields from itemView in the constructor, so they
     * are set before onBindViewHolder uses them.
     */
    class RedeemCouponListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_redeem_coupon_title)
        NotoSansTextView couponTitle;
        @BindView(R.id.item_redeem_coupon_time)
        NotoSansTextView couponTime;
        @BindView(R.id.item_redeem_coupon_status)
        NotoSansTextView couponStatus;
        @BindView(R.id.item_redeem_coupon_image)
        ImageView couponImage;

        public RedeemCouponListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
