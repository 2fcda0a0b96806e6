/*
 * Shows one store's details: a Glide-loaded image, the address, opening hours, contact and
 * transport text, and a list of floors where each floor row nests a list of brand entries.
 * newInstance stores the store and its floors in fields. onCreateView then calls findViewById
 * before init, which uses those views. init groups the floors by code into the static floorMap and
 * copies its keys into index. The outer Adapter maps a position to a key through index, and
 * BrandAdapter looks up that key's list in floorMap.
 */
package com.velrarex.main.home.content.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.sqlite.Floor;
import com.velrarex.common.model.api_object.sqlite.Store;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.home.InAppBrowserFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HomeShopInfoFragment extends _MainFragment {
    ScrollView scrollView;
    Store store;
    List<Floor> floors;
    /**
     * Static, so every instance of this fragment shares it; init clears and refills it, leaving
     * only the floors of the most recently initialised detail page.
     */
    private static HashMap<String, ArrayList<Floor>> floorMap = new HashMap<>();
    /**
     * Copy of floorMap's keys taken in init; the row order follows HashMap iteration, not the
     * order of the floors list.
     */
    String[] index;

    ImageView iv_shop;
    ImageView view_back;
    NotoSansTextView tv_shop_address, tv_opening_hours, tv_contact_number,tv_transportation;
    RecyclerView rv_floor;
    Adapter adapter;
    RelativeLayout rl_menu;

    /**
     * init iterates floors and dereferences store, so a null value for either throws there.
     */
    public static _MainFragment newInstance(Store mStore, List<Floor> mFloors) {
        HomeShopInfoFragment fragment = new HomeShopInfoFragment();
        fragment.floors = mFloors;
        fragment.store = mStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_shop_info_fragment, null);
        // Must run before init, which uses every view found here.
        findViewById(view);
        init();
        return view;
    }

    protected void findViewById(ViewGroup view) {
        iv_shop = view.findViewById(R.id.iv_shop);
        view_back = view.findViewById(R.id.view_back);
        tv_shop_address = view.findViewById(R.id.tv_shop_address);
        tv_opening_hours = view.findViewById(R.id.tv_opening_hours);
        tv_contact_number = view.findViewById(R.id.tv_contact_number);
        rv_floor = view.findViewById(R.id.rv_floor);
        rl_menu = view.findViewById(R.id.rl_menu);
        scrollView = view.findViewById(R.id.scrollView);
        tv_transportation = view.findViewById(R.id.tv_transportation);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "ShopDetails");
        // Moves the menu layout to the top of its parent's drawing order so the other content does
        // not cover it.
        rl_menu.bringToFront();

        // The file name comes from the store's image row in the database and is appended to a
        // fixed base path.
        String IMAGE_PATH = "https://store.example/Content/Images/Store/"
                + VelrarexSQLiteDb.getInstance().getStoreImage(store.getId()).getImage();
        LogUtils.debug(TAG,"shop IMAGE_PATH:"+IMAGE_PATH);
        Glide.with(context).load(IMAGE_PATH).into(iv_shop);

        tv_shop_address.setText(store.getAddressTC());
        tv_opening_hours.setText(store.getSerivceHours());
        tv_contact_number.setText(String.format(getString(R.string.home_shop_fragment_shop_contact_number), store.getTelephone()));
        tv_transportation.setText(String.format(getString(R.string.home_shop_fragment_shop_transportation), store.getTrafficTC()));

        // Grouping example: floors with codes G, 1F, G become {G: [first, third], 1F: [second]},
        // which gives two floor rows, with the G row holding two brands.
        floorMap.clear();
        for (Floor floor : floors) {
            ArrayList<Floor> arrayList;
            if (floorMap.get(floor.getCode()) == null) {
                arrayList = new ArrayList<>();
                floorMap.put(floor.getCode(), arrayList);

            } else {
                arrayList = floorMap.get(floor.getCode());
            }
            arrayList.add(floor);
        }

        Set<String> set = floorMap.keySet();
        // The array is sized to the key count, so the outer adapter's positions run from 0 to
        // floorMap.size() - 1.
        index = set.toArray(new String[set.size()]);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_floor.setLayoutManager(linearLayoutManager);
        adapter = new Adapter();
        rv_floor.setAdapter(adapter);

        // Puts the scroll position back at the top of the page.
        scrollView.smoothScrollTo(0,0);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_shop_floor_layout_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String key = index[position];
            holder.tv_floor.setTypeBold();
            holder.tv_floor.setText(key);

            // Each bind gets a new layout manager and BrandAdapter, because a recycled holder may
            // last have shown another floor's brands.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.rv_brand.setLayoutManager(linearLayoutManager);
            BrandAdapter brandAdapter = new BrandAdapter(key);
            holder.rv_brand.setAdapter(brandAdapter);

        }

        @Override
        public int getItemCount() {
            // Equals index.length after init, because both come from the same key set.
            return floorMap.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_floor;
            RecyclerView rv_brand;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_floor = (NotoSansTextView) itemView.findViewById(R.id.tv_floor);
                rv_brand = (RecyclerView) itemView.findViewById(R.id.rv_brand);

            }
        }
    }

    class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

        /**
         * Floor code whose brand list this adapter shows; floorMap is looked up with it on every
         * bind and count.
         */
        private String key;

        public BrandAdapter(String key) {
            this.key = key;
        }

        @Override
        public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_shop_brand_layout_item, null);
            return new BrandViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BrandViewHolder holder, int position) {
            // Position indexes the list grouped under this key, in the order those floors appeared
            // in the input list.
            final Floor floor = floorMap.get(key).get(position);
            holder.tv_brand.setText(floor.getNameTC());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is built only from the store's alias, so every brand row on
                    // this page opens the same in-app browser page.
                    addFragment(InAppBrowserFragment.newInstance("https://store.example/hk/tc/store/" + store.getAlias()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return floorMap.get(key).size();
        }

        public class BrandViewHolder extends RecyclerView.ViewHolder {
            NotoSansTextView tv_brand;

            public BrandViewHolder(View itemView) {
                super(itemView);
                tv_brand = (NotoSansTextView) itemView.findViewById(R.id.tv_brand);
            }
        }
    }

}
