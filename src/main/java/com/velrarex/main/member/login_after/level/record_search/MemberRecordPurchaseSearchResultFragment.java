/*
 * Groups the member's purchase records by date and store and lists one row per group, with later
 * dates first. Each row shows the store name, the formatted date and the group's summed amount.
 * init builds buyMap from memberBuyUseList and the sorted key array buyDate. The Adapter reads
 * both fields by position, so they must be filled before it is attached. Tapping a row hands that
 * group's records to the listener, which opens MemberRecordPurchaseSearchResultDetailFragment for
 * them through addFragment.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberBuyUse;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MemberRecordPurchaseSearchResultFragment extends _MainFragment {

    RecyclerView recyclerView;
    List<MemberBuyUse> memberBuyUseList;
    /**
     * Maps the group key "date#store" to the records that share it; it is cleared and rebuilt on
     * each init so that re-creating the view does not add records twice.
     */
    HashMap<String, List<MemberBuyUse>> buyMap = new HashMap<>();

    Adapter adapter;
    /**
     * Keys of buyMap in display order: list position i shows group buyDate[i].
     */
    String[] buyDate;
    /**
     * Static Factory
     *
     * @return new fragment
     */
    public static _MainFragment newInstance(List<MemberBuyUse> memberBuyUseList) {
        MemberRecordPurchaseSearchResultFragment fragment = new MemberRecordPurchaseSearchResultFragment();
        fragment.memberBuyUseList = memberBuyUseList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup allView = (ViewGroup) inflater.inflate(R.layout.member_record_purchase_search_result_fragment, null);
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
        GAManager.sendScreenView(MyApplication.getInstance(), "MemberSpendingList");

        buyMap.clear();
        for (MemberBuyUse buyUse: memberBuyUseList) {
            // Records with the same date string and store name share one key; the "#" separator is
            // later used to cut the date back out.
            String key = buyUse.getBuyDate() + "#" + buyUse.getStoreName();
            List<MemberBuyUse> list;
            // The first record for a key creates its list; later ones are appended, keeping their
            // order from memberBuyUseList.
            if (buyMap.get(key) == null) {
                list = new ArrayList<>();
                buyMap.put(key, list);
            } else {
                list = buyMap.get(key);
            }
            list.add(buyUse);
        }
        Set<String> keys = buyMap.keySet();
        buyDate = keys.toArray(new String[keys.size()]);
        // Keys start with the date, so reverse string order puts later dates first as long as
        // dates use the fixed-width yyyyMMdd form that onBindViewHolder parses. Two stores on the
        // same date follow each other in reverse name order.
        Arrays.sort(buyDate, Collections.<String>reverseOrder());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter(new OnItemClickListener() {
            @Override
            public void onItemClick(List<MemberBuyUse> data) {
                // Each tap pushes a new detail fragment holding the tapped group's record list.
                addFragment(MemberRecordPurchaseSearchResultDetailFragment.newInstance(data));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public interface OnItemClickListener {
        void onItemClick(List<MemberBuyUse> data);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private OnItemClickListener listener;

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_record_purchase_search_result_fragment_layout_item, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The title comes from the group's first record; by construction of the key, every
            // record in the group has the same store name.
            MemberBuyUse memberBuyUse = buyMap.get(buyDate[position]).get(0);
            holder.tv_title.setText(memberBuyUse.getStoreName());
            String date = buyDate[position];
            // Keeps only the text before the first "#", which is the date part of the key, so a
            // "#" inside a store name does not affect it.
            date = date.substring(0, date.indexOf("#"));
            // Reparses the yyyyMMdd date and renders it in the app-wide AppUtil.DATE_FORMAT.
            holder.tv_date.setText(TimeUtil.toFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat(AppUtil.DATE_FORMAT),date));
            // The group total is rounded to one decimal. A negative total such as -12.34 becomes
            // "-12.3" and is then shown as "-$12.3".
            String sum = String.format("%.1f",MemberBuyUse.calculateSum(buyMap.get(buyDate[position])));
            String sumTagStr = "$";
            if (sum.startsWith("-")) {
                sumTagStr = "-$";
                sum = sum.substring(1);
            }
            holder.tv_price.setText(sumTagStr + sum);
            // Rebinding replaces the click listener, so a recycled holder opens the group now at
            // its position.
            holder.bind(buyMap.get(buyDate[position]), listener);
        }

        @Override
        public int getItemCount() {
            return buyDate.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_title;
            NotoSansTextView tv_date;
            NotoSansTextView tv_price;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_price = itemView.findViewById(R.id.tv_price);
            }

            /**
             * The context parameter here is the group's record list, not an Android Context.
             */
            public void bind(final List<MemberBuyUse> context, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(context);
                    }
                });
            }
        }
    }
}
