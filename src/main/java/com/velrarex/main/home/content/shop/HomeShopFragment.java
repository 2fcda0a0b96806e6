/*
 * Lists the stores held in the local SQLite database in a vertical RecyclerView and opens a
 * store's detail page when a row is tapped. onCreateView binds the views and registers a local
 * broadcast receiver for HomeFragment.BROADCAST_LOAD_DB. It also loads the data at once if the
 * database instance already exists, and each later broadcast reloads it on the UI thread.
 * readDataFromDB replaces the shared stores field and installs a fresh Adapter whose bind and
 * count methods read that field. onDestroyView removes the receiver that onCreateView registered.
 */
package com.velrarex.main.home.content.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.sqlite.Floor;
import com.velrarex.common.model.api_object.sqlite.Store;
import com.velrarex.common.view.CustomDividerItemDecoration;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

// 首頁 - 商店內容
public class HomeShopFragment extends _MainFragment {


    /**
     * Filled by ButterKnife.bind in onCreateView through HomeShopFragment_ViewBinding, so it is
     * null before that call.
     */
    @BindView(R.id.rv_shops)
    RecyclerView            rv_shops;

    /**
     * Read directly by the inner Adapter; it starts empty, so the list shows zero rows until the
     * first load.
     */
    List<Store> stores = new ArrayList<>();
    RecyclerView.Adapter adapter;

    /**
     * Rebuilds the list each time the database-load broadcast arrives; the work is posted to the
     * activity's UI thread because it touches views, and it is skipped when the fragment has no
     * activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Runnable rbl = new Runnable() {
                    @Override
                    public void run() {
                        readDataFromDB();
                    }
                };

                if(getActivity() != null) {
                    getActivity().runOnUiThread(rbl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

	/**
	 * Each getFragment call returns a new fragment from newInstance.
	 */
	public static FragmentFactory getFragmentFactory() {
		return new FragmentFactory() {
			@Override
			public _MainFragment getFragment() {
				return newInstance();
			}
		};
	}

    public static _MainFragment newInstance() {
        return new HomeShopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_shop_fragment, null);
        ButterKnife.bind(this, view);
        // Registered here and removed in onDestroyView, so the receiver is active only while this
        // view exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(HomeFragment.BROADCAST_LOAD_DB));



        // While the database instance is still null the list stays empty until the broadcast
        // triggers readDataFromDB.
        if (VelrarexSQLiteDb.getInstance() != null) {
            readDataFromDB();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Runs on every load: it takes the latest store list, then replaces the layout manager and the
     * adapter instead of notifying the old adapter of changes.
     */
    private void readDataFromDB() {
        stores  = VelrarexSQLiteDb.getInstance().getStores();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_shops.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(new OnItemClickListener() {
            @Override
            public void onItemClick(Store item) {

                // Floors are queried at tap time, so the detail page gets the database's current
                // rows for that store id.
                List<Floor> floors = VelrarexSQLiteDb.getInstance().getFloorByStoreId(item.getId());
                addFragment(HomeShopInfoFragment.newInstance(item,floors));
            }
        });

        // The count check keeps repeated loads from stacking a second divider on the same
        // RecyclerView.
        if (rv_shops.getItemDecorationCount() == 0) {
            rv_shops.addItemDecoration(
                    new CustomDividerItemDecoration(getActivity(), null)
            );
        }
        rv_shops.setAdapter(adapter);
    }

    /**
     * Returns true to the _MainFragment hook; HomeShopInfoFragment returns false for the same
     * hook.
     */
    @Override
    protected boolean showMenu() {
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(Store item);
    }

    /**
     * Holds no copy of the data and reads the fragment's stores field, so that field and the
     * adapter must be replaced together, as readDataFromDB does.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private OnItemClickListener listener;

        public Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_shop_layout_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Store store = stores.get(position);
            holder.tv_name.setText(store.getNameTC());
            holder.tv_address.setText(store.getAddressTC());
            holder.tv_opening_hours.setText(store.getSerivceHours());
            // The string resource is a format pattern: the telephone number fills its placeholder
            // here, and the traffic text fills the next one.
            holder.tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), store.getTelephone()));
            holder.tv_transportation.setText(String.format(getString(R.string.home_shop_fragment_shop_transportation), store.getTrafficTC()));
            holder.bind(store, listener);
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_name;
            NotoSansTextView tv_address;
            NotoSansTextView tv_opening_hours;
            NotoSansTextView tv_contact_number;
            NotoSansTextView tv_transportation;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = (NotoSansTextView) itemView.findViewById(R.id.tv_name);
                tv_address = (NotoSansTextView) itemView.findViewById(R.id.tv_address);
                tv_opening_hours = (NotoSansTextView) itemView.findViewById(R.id.tv_opening_hours);
                tv_contact_number = (NotoSansTextView) itemView.findViewById(R.id.tv_contact_number);
                tv_transportation = (NotoSansTextView) itemView.findViewById(R.id.tv_transportation);
            }

            /**
             * Holders are recycled, so a fresh click listener is set on every bind and a tap
             * always reports the store last bound to that row.
             */
            public void bind(final Store item, final OnItemClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }
        }
    }
}
