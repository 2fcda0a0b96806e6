/*
 * Lists the stores where a product can be reserved and places the reservation. newInstance passes
 * in the product and the store list, onCreateView binds rv_locations with ButterKnife, and init
 * records a screen view and attaches a vertical RecyclerView driven by Adapter. Every row tap
 * reaches the OnItemClickListener first: for a store whose stock flag is "N" it sends a no-stock
 * log and opens a contact dialog, and for other stores the row's detail panel expands, one row at
 * a time. The confirm button asks for confirmation in popDialog, then reservation sends the
 * request and opens SuccessFragment when the return code is 0.
 */
package com.velrarex.main.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.logToServer.AddNoStockLogRequest;
import com.velrarex.common.model.api_object.logToServer.LogResponse;
import com.velrarex.common.model.api_object.product.AvailableStore;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.Reservation;
import com.velrarex.common.model.api_object.product.ReservationRequest;
import com.velrarex.common.model.api_object.product.ReservationResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomDividerItemDecoration;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.SuccessFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ProductBookShopOrderFragment extends _MainFragment {
    /**
     * Filled by ProductBookShopOrderFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and null before that.
     */
    @BindView(R.id.rv_locations)
    RecyclerView rv_locations;

    IProduct product;

    /**
     * The caller's list replaces the default empty storeList and is the same list the adapter
     * reads. It must not be null, because getItemCount calls size() on it.
     */
    public static _MainFragment newInstance(IProduct product, List<AvailableStore> storeList) {
        ProductBookShopOrderFragment fragment = new ProductBookShopOrderFragment();
        fragment.product = product;
        fragment.storeList = storeList;
        return fragment;
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mRootView = (ViewGroup) inflater.inflate(R.layout.product_book_shop_order_fragment, null);
        // Must come before init, which uses rv_locations.
        ButterKnife.bind(this, mRootView);
        init();
        return mRootView;
    }

    Adapter adapter;
    /**
     * The empty list is only the default, and newInstance overwrites it with the caller's list.
     */
    List<AvailableStore> storeList = new ArrayList<>();

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "ProdReserve_Stock");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_locations.setLayoutManager(linearLayoutManager);

        adapter = new Adapter(new OnItemClickListener() {
            @Override
            public void onItemClick(AvailableStore store) {
                // equals is called on the stock flag itself, so a null flag throws here. Any value
                // other than "N", including lowercase "n", takes the in-stock branch.
                if (store.getIsStock().equals("N")) {
                    sendLog(product.getProd_ID(), product.getProd_Name());
                    openContactDialog(getString(R.string.member_setting_account_fragment_error_message_out_stock), null);
                } else {
                    LogUtils.debug(TAG, "onItemClick: " + store.getStoreName());
                }

            }
        });
        // Adds a divider between store rows.
        rv_locations.addItemDecoration(new CustomDividerItemDecoration(getActivity(), null));
        rv_locations.setAdapter(adapter);
    }

    public interface OnItemClickListener {
        void onItemClick(AvailableStore store);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * -1 means no row is expanded. onBindViewHolder compares each position with this one
         * value, so at most one row shows its detail panel.
         */
        private int expandedPosition = -1;
        private OnItemClickListener listener;

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_location_layout_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            AvailableStore store = storeList.get(position);

            holder.tv_shop_name.setText(store.getStoreName());
            holder.tv_shop_address.setText(store.getStoreAddress());
            holder.tv_opening_hours.setText(String.format(getString(R.string.home_shop_fragment_shop_opening_hours), store.getServiceHours()));
            holder.tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), store.getStoreTel()));
            // Made visible and bold on every bind, whatever the stock state.
            holder.tv_in_stock_status.setVisibility(View.VISIBLE);
            holder.tv_in_stock_status.setTypeBold();

            // Both branches set the visibility, so a recycled holder never keeps the expanded
            // state of the row it showed before.
            if (position == expandedPosition) {
                holder.ll_shop_detail.setVisibility(View.VISIBLE);
            } else {
                holder.ll_shop_detail.setVisibility(View.GONE);
            }

            // Both branches set the text and the colours, so a recycled row is fully reset. Both
            // call bind so the click listener points at this position's store.
            if (store.getIsStock().equals("N")) {
                holder.tv_shop_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                holder.tv_in_stock_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_grey));
                holder.tv_in_stock_status.setText(R.string.product_book_shop_order_fragment_out_of_stock);
                holder.bind(store, listener);
            } else {
                holder.tv_in_stock_status.setText(R.string.product_book_shop_order_fragment_in_stock);
                holder.tv_in_stock_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.custom_black));
                holder.tv_shop_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.custom_black));
                holder.bind(store, listener);
            }

            // A new listener is set on each bind, and it captures the store for this position.
            holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog(store);
                }
            });
        }

        @Override
        public int getItemCount() {
            return storeList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_shop_name)
            NotoSansTextView tv_shop_name;
            @BindView(R.id.tv_shop_address)
            NotoSansTextView tv_shop_address;
            @BindView(R.id.tv_in_stock_status)
            NotoSansTextView tv_in_stock_status;
            @BindView(R.id.tv_opening_hours)
            NotoSansTextView tv_opening_hours;
            @BindView(R.id.tv_contact_number)
            NotoSansTextView tv_contact_number;
            @BindView(R.id.ll_shop_detail)
            LinearLayout ll_shop_detail;
            @BindView(R.id.btn_confirm)
            Button btn_confirm;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Replaces itemView's click listener so that it refers to the item most recently
             * bound.
             */
            public void bind(final AvailableStore item, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs for every tap, including out-of-stock ones. Only after
                        // it returns does an "N" store stop the expansion change.
                        listener.onItemClick(item);

                        if (item.getIsStock().equals("N")) {
                            return;
                        }

                        // For example, with row 2 expanded and row 5 tapped, rows 2 and 5 are both
                        // marked changed. By the time they rebind, expandedPosition is 5, so row 2
                        // collapses and row 5 expands. Tapping row 5 again rebinds it, and it
                        // stays expanded.
                        if (expandedPosition >= 0) {
                            int prev = expandedPosition;
                            notifyItemChanged(prev);
                        }
                        // The position is read when the tap happens, not when the row is bound, so
                        // it follows the row's current place in the adapter.
                        expandedPosition = getAdapterPosition();
                        notifyItemChanged(expandedPosition);
                    }
                });
            }
        }

    }

    /**
     * Sends a no-stock log and does not wait for the result: onResponse ignores the reply and
     * onFailure defers to the base callback. The request is built only when prod_ID is non-empty,
     * and prod_name is passed as it is.
     */
    private void sendLog(String prod_ID, String prod_name) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<LogResponse>(null) {

            @Override
            public void onResponse(LogResponse response) {

            }

            @Override
            public void onFailure(Call<LogResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        if (!TextUtils.isEmpty(prod_ID) && !TextUtils.isEmpty(prod_ID)) {
            // The request carries the language from AppUtil.getApiLanguage.
            AddNoStockLogRequest requestBody = new AddNoStockLogRequest(AppUtil.getApiLanguage());
            LogUtils.debug(TAG, "");
            requestBody.setRequest(prod_ID, prod_name);
            RetrofitSingleton
                    .getService(callback)
                    .addNoStockLogRequestLog(requestBody)
                    .enqueue(callback);
        }
    }

    /**
     * Asks the user to confirm the store by name. OK calls reservation, and Cancel only closes the
     * dialog.
     */
    private void popDialog(AvailableStore store) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.redeem_location_fragment_pop_up_message), store.getStoreName()))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reservation(store);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * Sends a reservation for this fragment's product at the chosen store. A null response is
     * dropped silently, a return code of 0 opens SuccessFragment with the returned order number,
     * and any other code shows the server message in an error dialog.
     */
    private void reservation(AvailableStore store) {
        DefaultRetrofitCallback callback = new DefaultRetrofitCallback<ReservationResponse>(context) {
            @Override
            public void onResponse(ReservationResponse response) {
                if (response == null) return;

                if (response.getReturnCode() == 0) {
                    GAManager.sendScreenView(MyApplication.getInstance(), "ProdReserve_Confirm");
                    addFragment(SuccessFragment.newInstance(store, response.getData().getOrderNo(), null, getString(R.string.redeem_success_sub_header_2)));
                    LogUtils.debug("DefaultRetrofitCallback", "reservation onResponse: " + GsonHelper.toJson(response));
                } else {
                    DialogUtil.showErrorDialog(context, getString(R.string.remind), response.getMessage());
                }
            }
        };

        // The type, id and name come from the product, and the store id comes from the row that
        // was confirmed.
        Reservation reservation = new Reservation(product.getType(), product.getProd_ID(), product.getProd_Name(), store.getStoreId());
        ReservationRequest request = new ReservationRequest(AppUtil.getApiLanguage(), reservation);
        RetrofitSingleton.getService(callback).reservation(request).enqueue(callback);
    }
}
