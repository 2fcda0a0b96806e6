/*
 * Lets the member set a quantity for each chosen reward, shows the running point total, and moves
 * on to shop selection only when the member's balance covers that total. Quantities and the total
 * are kept in the static state of RedeemPointsDetail.SelectItem, which the number pickers update
 * and the shop screen later reads to build its request. The list has one row per item plus a
 * footer with the sum. Every quantity change refreshes the whole list so the footer stays current.
 * When points fall short, the next button is disabled for three seconds while a warning shows.
 */
package com.velrarex.main.redeem;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetail;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetailResponse;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.common.view.NumberPickerLayout;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.util.ArrayList;
import java.util.List;

public class RedeemPointsConfirmFragment extends _MainFragment {

    MagicProgressBar pb_step;
    NotoSansTextView tv_points_header;
    RecyclerView rv_confirm_detail;
    RelativeLayout view_next;
    NotoSansTextView tv_confirm_exchange;
    RedeemPointsDetailResponse redeemPointsDetailResponse;
    /**
     * The items shown, one row each; newInstance replaces this empty list with the one passed in.
     */
    List<RedeemPointsDetail.SelectItem> itemList = new ArrayList<>();
    CountDownTimer countDownTimer;
    Adapter adapter;

    /**
     * Only a starting value: init overwrites it with the logged-in member's balance before
     * attaching the next-button listener.
     */
    int my_point = 550;

    /**
     * The response is kept only to hand on to the shop screen; the item list alone decides the
     * rows.
     */
    public static _MainFragment newInstance(RedeemPointsDetailResponse param1, List<RedeemPointsDetail.SelectItem> param2) {
        RedeemPointsConfirmFragment fragment = new RedeemPointsConfirmFragment();
        fragment.redeemPointsDetailResponse = param1;
        fragment.itemList = param2;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.redeem_points_confirm_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    protected void findViewById(ViewGroup view) {
        pb_step = (MagicProgressBar) view.findViewById(R.id.pb_step);
        tv_points_header = view.findViewById(R.id.tv_points_header);
        rv_confirm_detail = view.findViewById(R.id.rv_confirm_detail);
        view_next = view.findViewById(R.id.view_next);
        tv_confirm_exchange = view.findViewById(R.id.tv_confirm_exchange);
    }

    /**
     * Sets the step bar to 35 percent and shows the member's balance in the header. The click
     * listener is attached last, after my_point holds the real balance.
     */
    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "PointRedeem_Qty");
        pb_step.setPercent(0.35f);
        tv_points_header.setText(String.format(getString(R.string.redeem_points_header_layout_item_title), MemberPoint.getLoginMemberPoint().getAddPoint()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_confirm_detail.setLayoutManager(linearLayoutManager);
        adapter = new Adapter();
        rv_confirm_detail.setAdapter(adapter);
        my_point = MemberPoint.getLoginMemberPoint().getAddPoint();
        view_next.setOnClickListener(nextOnClick);
    }

    /**
     * Compares the balance with the current total: for example, 550 points against a sum of 400
     * opens the shop screen, while 550 against 600 shows the not-enough message.
     */
    private View.OnClickListener nextOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.debug(TAG, "point 1:" + my_point);
            LogUtils.debug(TAG, "point 2:" + RedeemPointsDetail.SelectItem.getSum());
            if (my_point >= RedeemPointsDetail.SelectItem.getSum()) {
                addFragment(RedeemLocationFragment.newInstance(redeemPointsDetailResponse));
            } else {
                tv_confirm_exchange.setText(getString(R.string.redeem_points_dialog_btn_not_enough_points));
                // Removing the listener ignores further taps while the warning shows; onFinish
                // puts this same listener back after three seconds.
                view_next.setOnClickListener(null);
                // The one-second tick does nothing; only the finish matters.
                countDownTimer = new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        try {
                            // If the fragment has been detached during the wait, the views and
                            // resources are left untouched.
                            if (getActivity() != null) {
                                view_next.setOnClickListener(nextOnClick);
                                tv_confirm_exchange.setText(getString(R.string.redeem_points_dialog_btn_next));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    };

    /**
     * Positions 0 to size minus 1 are item rows, and the position equal to the item count is the
     * footer.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int FOOTER_VIEW = 0;
        private static final int CONTENT_VIEW = 1;
        private FooterViewHolder footerViewHolder;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // If the view type is footer, return a FooterViewHolder
            if (viewType == FOOTER_VIEW) {
                return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.redeem_points_confirm_footer_layout_item, parent, false));
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.redeem_points_confirm_layout_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof FooterViewHolder) {
                footerViewHolder = (FooterViewHolder) holder;
                // The footer is rebound on every notifyDataSetChanged, so it always shows the
                // latest sum.
                footerViewHolder.tv_points_sum.setText(String.valueOf(RedeemPointsDetail.SelectItem.getSum()));
            } else if (holder instanceof ViewHolder) {
                final RedeemPointsDetail.SelectItem item = itemList.get(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.numberPicker.setPaddingBetweenNumLabel(5);
                viewHolder.numberPicker.setTextSize(33f);

                viewHolder.tv_points_title.setText(item.getCartItem().getProdName());
                viewHolder.tv_points_required_num.setText(String.valueOf(item.getCartItem().getNeedPoint()));
                // The picker starts at the count already stored for this cart item, so quantities
                // chosen earlier reappear when the row is rebound.
                viewHolder.numberPicker.setOnNumberChangedListener(new NumberPickerLayout.OnNumberChangedListener() {
                    @Override
                    public void onNumberChanged(int number) {
                        item.setQuantity(number);
                        RedeemPointsDetail.SelectItem.addSelectedItems(item);//account via cartItem
                        viewHolder.tv_points_required_num.setText(String.valueOf(item.getCartItem().getNeedPoint()));
                        // RecyclerView rejects data-change notifications while it is computing a
                        // layout, so the refresh is skipped in that state.
                        if(!rv_confirm_detail.isComputingLayout()){
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, RedeemPointsDetail.SelectItem.getConfirmSelectedCount(item.getCartItem()));
            }

        }

        /**
         * With two items, positions 0 and 1 are content and position 2 equals the size and becomes
         * the footer.
         */
        @Override
        public int getItemViewType(int position) {

            // Check if the position is of the last position of the list
            if (position == itemList.size())
                return FOOTER_VIEW;

                // Otherwise, it's a normal view
            else return CONTENT_VIEW;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer, so even an empty item list still shows a footer row.
            return itemList.size() + 1;
        }

        /**
         * Viewholder for the Normal list view
         */

        public class ViewHolder extends RecyclerView.ViewHolder {
            NumberPickerLayout numberPicker;
            NotoSansTextView tv_points_title;
            NotoSansTextView tv_points_required_num_label;
            NotoSansTextView tv_points_required_num;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_points_title = itemView.findViewById(R.id.tv_points_title);
                tv_points_required_num = itemView.findViewById(R.id.tv_points_required_num);
                tv_points_required_num_label = itemView.findViewById(R.id.tv_points_required_num_label);
                numberPicker = itemView.findViewById(R.id.numberPicker);
            }
        }

        /**
         * Viewholder for the footer view
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_points_sum_label;
            NotoSansTextView tv_points_sum_number_label;
            NotoSansTextView tv_points_sum;

            public FooterViewHolder(@NonNull View view) {
                super(view);
                tv_points_sum_label = view.findViewById(R.id.tv_points_sum_label);
                tv_points_sum = view.findViewById(R.id.tv_points_sum);
                tv_points_sum_number_label = view.findViewById(R.id.tv_points_sum_number_label);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        RedeemPointsDetail.SelectItem.clearZeroQuantity();
        ((MainActivity) getActivity()).setExchangePointsDetailFragmentItems();

        return false;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }
}
