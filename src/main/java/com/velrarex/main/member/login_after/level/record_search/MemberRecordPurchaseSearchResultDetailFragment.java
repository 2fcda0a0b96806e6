/*
 * Shows the line items of one purchase group as a vertical list, followed by a footer row with the
 * group's total. newInstance(List) stores the list on the fragment. When the view is created,
 * findViewById picks up the RecyclerView and init attaches a LinearLayoutManager and the inner
 * Adapter. The Adapter reads the fragment's buyList directly, so the list must be set before the
 * view is created. Items occupy positions 0 to size-1 and the footer takes the position after
 * them.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.Buy;
import com.velrarex.common.model.api_object.member.MemberBuyUse;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.main._MainFragment;

import java.util.List;

public class MemberRecordPurchaseSearchResultDetailFragment extends _MainFragment {

    Buy buy;
    /**
     * Rows to show, supplied by newInstance(List); the adapter indexes it by position for item
     * rows and sums all of it for the footer.
     */
    List<MemberBuyUse> buyList;

    RecyclerView recyclerView;
    Adapter adapter;

    /**
     * Static Factory
     *
     * @return new fragment
     */

    public static _MainFragment newInstance() {
        return new MemberRecordPurchaseSearchResultDetailFragment();
    }

    /**
     * The list reference is stored as given, so the adapter shows whatever that list holds when
     * rows are bound.
     */
    public static _MainFragment newInstance(List<MemberBuyUse> buyList) {
        MemberRecordPurchaseSearchResultDetailFragment fragment = new MemberRecordPurchaseSearchResultDetailFragment();
        fragment.buyList = buyList;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup allView = (ViewGroup) inflater.inflate(R.layout.member_record_purchase_search_result_detail_fragment, null);
        findViewById(allView);
        init();
        return allView;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    protected void findViewById(ViewGroup view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    protected void init() {
        // Reports a screen view each time the view is built, not once per fragment.
        GAManager.sendScreenView(MyApplication.getInstance(), "Member_SpendingDetails");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and branched on in onCreateViewHolder; any
         * value other than FOOTER_VIEW gets the item layout.
         */
        private static final int FOOTER_VIEW = 0;
        private static final int CONTENT_VIEW = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_VIEW) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_record_purchase_search_result_detail_fragment_layout_footer_item, parent, false);
                return new FooterViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_record_purchase_search_result_detail_fragment_layout_item, parent, false);
                return new ViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Branches on the holder's class rather than the position; the footer total is
            // recomputed from the whole list on every bind.
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                String sum = String.valueOf(MemberBuyUse.calculateSum(buyList));
                String sumTagStr = "$";
                // A negative total moves the minus sign ahead of the currency symbol, so a sum of
                // -5.0 becomes "-$5.0" rather than "$-5.0".
                if (sum.startsWith("-")) {
                    sumTagStr = "-$";
                    sum = sum.substring(1);
                }
                footerViewHolder.tv_sum.setText(sumTagStr + sum);

            } else if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                MemberBuyUse memberBuyUse = buyList.get(position);
                // Title is the name, then "*", then the quantity string exactly as returned by the
                // getters.
                viewHolder.tv_title.setText(memberBuyUse.getRedeemuctName() + "*" + memberBuyUse.getBuyQty());
                String priceTagStr = "$";
                // "-$" is chosen only when both the quantity and the unit price strings start with
                // a minus sign; otherwise the tag stays "$".
                if (memberBuyUse.getBuyQty().startsWith("-")) {
                    if (memberBuyUse.getUnitprice().startsWith("-"))
                        priceTagStr = "-$";
                }
                // Shown value is unit price divided by quantity, both parsed as doubles; for
                // example price "-10" and quantity "-2" give 5.0, displayed as "-$5.0". A string
                // that does not parse throws NumberFormatException, and a zero quantity yields
                // Infinity or NaN.
                viewHolder.tv_content.setText(priceTagStr + String.valueOf((Double.valueOf(memberBuyUse.getUnitprice()) / Double.valueOf(memberBuyUse.getBuyQty()))));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer, so with an empty list position 0 is the
            // footer and no item rows are shown.
            if (position == getItemCount() - 1) {
                return FOOTER_VIEW;
            } else {
                return CONTENT_VIEW;
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot beyond the list for the footer row.
            return buyList.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_title;
            NotoSansTextView tv_content;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_content = itemView.findViewById(R.id.tv_content);

            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_footer_label;
            NotoSansTextView tv_sum;

            public FooterViewHolder(View itemView) {
                super(itemView);
                tv_footer_label = itemView.findViewById(R.id.tv_footer_label);
                tv_sum = itemView.findViewById(R.id.tv_sum);
            }
        }
    }
}
