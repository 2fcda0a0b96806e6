/*
 * Lists the shops where the selected rewards can be collected, lets the member expand a shop's
 * details, and sends the redemption once a shop is confirmed. The shop list comes from the detail
 * response passed to newInstance. The inner adapter draws each row and looks up that shop's
 * address, hours and phone in the local store table. A row's confirm button opens a dialog.
 * Accepting it builds a request from the selections held in RedeemPointsDetail.SelectItem, which
 * the quantity screen fills, and a zero return code moves on to the success screen with the chosen
 * shop.
 */
package com.velrarex.main.redeem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.redeem.CodeKeyNamePair;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetail;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetailResponse;
import com.velrarex.common.model.api_object.redeem.RedeemPointsOrder;
import com.velrarex.common.model.api_object.redeem.RedeemPointsRequest;
import com.velrarex.common.model.api_object.redeem.RedeemPointsResponse;
import com.velrarex.common.model.api_object.sqlite.Store;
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
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RedeemLocationFragment extends _MainFragment {

    MagicProgressBar pb_step;
    RecyclerView rv_locations;
    /**
     * Replaced in init by the response's shop list; the adapter reads this field for every bind
     * and for its count, so it alone decides the rows shown.
     */
    List<CodeKeyNamePair> shops = new ArrayList<CodeKeyNamePair>();
    /**
     * Set only through newInstance; init and redeemPoints both read it, so it must be present
     * before the view is created.
     */
    RedeemPointsDetailResponse redeemPointsDetailResponse;
    Adapter adapter;

    /**
     * Row-tap callback; the one passed in init only logs the shop name, while expanding the row is
     * done by the row's own click handler.
     */
    public interface OnItemClickListener {
        void onItemClick(CodeKeyNamePair shop);
    }

    public static _MainFragment newInstance(RedeemPointsDetailResponse redeemPointsDetailResponse) {
        RedeemLocationFragment fragment = new RedeemLocationFragment();
        fragment.redeemPointsDetailResponse = redeemPointsDetailResponse;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.redeem_location_fragment, null);
        findViewById(view);
        init();
        return view;
    }

    protected void findViewById(ViewGroup view) {
        pb_step = view.findViewById(R.id.pb_step);
        rv_locations = view.findViewById(R.id.rv_locations);
    }

    /**
     * Must run after findViewById, because it uses the progress bar and list found there. Sets the
     * step bar to 70 percent, loads the shops from the response and attaches the adapter with a
     * divider between rows.
     */
    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "PointRedeem_Location");
        pb_step.setPercent(0.70f);

        shops = redeemPointsDetailResponse.getData().getRsList();

        LogUtils.debug(TAG, "redeemPointsDetailResponse: " + redeemPointsDetailResponse.getData().getRsList());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_locations.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(new OnItemClickListener() {
            @Override
            public void onItemClick(CodeKeyNamePair item) {
                LogUtils.debug(TAG, "onItemClick: " + item.getCode_Name());
            }
        });
        rv_locations.addItemDecoration(new CustomDividerItemDecoration(getActivity(), null));
        rv_locations.setAdapter(adapter);

    }

    /**
     * Draws one row per entry in the fragment's shops field and keeps no list of its own.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private OnItemClickListener listener;

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View view = mInflater.inflate(R.layout.redeem_location_layout_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {

            // Address, hours and phone are filled only when a local Store matches the shop's code
            // key. With no match, those three views are cleared.
            final CodeKeyNamePair shop = shops.get(position);
            holder.tv_shop_name.setText(shop.getCode_Name());
            LogUtils.debug(TAG, "shop.getCodeKey():" + shop.getCodeKey());
            Store store = Store.findStoreByAppStoreId(shop.getCodeKey());
            if (store != null) {
                holder.tv_shop_address.setText(store.getAddressTC());
                // Hours and phone are each substituted into a localized format string from the
                // resources.
                holder.tv_opening_hours.setText(String.format(getString(R.string.home_shop_fragment_shop_opening_hours), store.getSerivceHours()));
                holder.tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), store.getTelephone()));
            } else {
                // Clearing matters because holders are recycled: without it a row for an unmatched
                // shop would keep the details of the shop it showed before.
                holder.tv_shop_address.setText("");
                holder.tv_opening_hours.setText("");
                holder.tv_contact_number.setText("");
            }

            // Set on every bind so the button always acts on the shop now shown in this row, not
            // one bound to the holder earlier.
            holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialog(shop);
                }
            });
            // Attaches the whole-row click handler, which calls the listener and then toggles the
            // detail section.
            holder.bind(shop, listener);
        }

        /**
         * Its fields are assigned directly by the generated binding class during ButterKnife.bind,
         * so they need package access and each ID must exist in the row layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_shop_name)
            NotoSansTextView tv_shop_name;
            @BindView(R.id.tv_shop_address)
            NotoSansTextView tv_shop_address;
            @BindView(R.id.tv_opening_hours)
            NotoSansTextView tv_opening_hours;
            @BindView(R.id.tv_contact_number)
            NotoSansTextView tv_contact_number;
            @BindView(R.id.ll_shop_detail)
            LinearLayout ll_shop_detail;
            @BindView(R.id.btn_confirm)
            Button btn_confirm;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(final CodeKeyNamePair item, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                        // The detail section is looked up again from the row; each tap flips it
                        // between GONE and VISIBLE, so the expanded state is kept on the view
                        // itself.
                        LinearLayout ll_shop_detail = itemView.findViewById(R.id.ll_shop_detail);
                        if (ll_shop_detail.getVisibility() == View.GONE)
                            ll_shop_detail.setVisibility(View.VISIBLE);
                        else
                            ll_shop_detail.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return shops.size();
        }
    }

    /**
     * Asks the member to confirm the chosen shop by name; only OK calls redeemPoints, and cancel
     * just closes the dialog.
     */
    private void popDialog(final CodeKeyNamePair shop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.redeem_location_fragment_pop_up_message), shop.getCode_Name()))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        redeemPoints(shop);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    /**
     * Sends the redemption for the chosen shop. The order lines come from the current selections,
     * not from the shop list, so the quantities set on the earlier screen are what get sent.
     */
    private void redeemPoints(final CodeKeyNamePair shop) {
        DefaultRetrofitCallback<RedeemPointsResponse> callback = new DefaultRetrofitCallback<RedeemPointsResponse>(context) {
            @Override
            public void onResponse(RedeemPointsResponse response) {
                // A null body shows a generic error; a body with return code 0 counts as success,
                // and any other code shows the message the server returned.
                if (response != null) {

                    if (response.getReturnCode() == 0) {

                        GAManager.sendScreenView(MyApplication.getInstance(), "PointRedeem_Confirm");
                        addFragment(SuccessFragment.newInstance(null, null, shop, null));

                    } else {
                        DialogUtil.showErrorDialog(context, response.getMessage(), "");
                    }

                } else {
                    DialogUtil.showErrorDialog(context, "");
                }
            }

            @Override
            public void onFailure(Call<RedeemPointsResponse> call, Throwable t) {
                // Failures are handled entirely by the base callback.
                super.onFailure(call, t);
            }
        };

        RedeemPointsRequest request = new RedeemPointsRequest(AppUtil.getApiLanguage());

        // Each selected item becomes one order line of product number and quantity; for example,
        // two selections with quantities 1 and 3 give a two-line order.
        List<RedeemPointsOrder> pointRedeemOrderList = new ArrayList<>();
        List<RedeemPointsDetail.SelectItem> selectItemList = RedeemPointsDetail.SelectItem.getSelectItems();
        for (RedeemPointsDetail.SelectItem item : selectItemList) {
            pointRedeemOrderList.add(new RedeemPointsOrder(item.getCartItem().getRedeemProdNo(), item.getQuantity()));
        }
        // The point redeem number comes from the detail response and the shop's code key names the
        // collection point; the remaining arguments are fixed values.
        request.setData(redeemPointsDetailResponse.getData().getPointRedeemNo(), "S", pointRedeemOrderList, "", "", shop.getCodeKey());
        RetrofitSingleton.getService(callback).redeemPoints(request).enqueue(callback);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }
}
