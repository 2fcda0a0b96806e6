/*
 * Shows a read-only list of users who like a product, handed in by newInstance as
 * GetLikeListResponse.LikeListUser objects. onCreateView inflates the layout, lets ButterKnife
 * fill the view fields and then calls init. init reports a screen view, sets the title and
 * attaches the inner Adapter to the RecyclerView. Each row shows a name and avatar, hides the
 * follow label and opens the user's PersonalFragment when its button area is tapped.
 */
package com.velrarex.main.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.product.GetLikeListResponse;
import com.velrarex.common.view.CustomDividerItemDecoration;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.main.MainActivity;
import com.velrarex.main._MainFragment;
import com.velrarex.main.personal.PersonalFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 商品 "Who likes..." Fragment
 */
public class ProductLikeListFragment extends _MainFragment {

    /**
     * Set only through newInstance and not copied there. The adapter reads this field on every
     * bind and count, so a null list shows zero rows.
     */
    List<GetLikeListResponse.LikeListUser> list;

    public static _MainFragment newInstance(List<GetLikeListResponse.LikeListUser> list) {
        ProductLikeListFragment fragment = new ProductLikeListFragment();
        fragment.list = list;
        return fragment;
    }

    @BindView(R.id.customWrapView)
    CustomWrapView customWrapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.product_others_like_fragment, null);
        // Binding must run before init, because init dereferences customWrapView and recyclerView
        // right away.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    protected void init() {

        GAManager.sendScreenView(MyApplication.getInstance(), "ProductDetails_WhoLikes");

        customWrapView.setMainTitle(getString(R.string.product_others_like_fragment_title));

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(context, null));
        Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_others_like_layout_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GetLikeListResponse.LikeListUser user = list.get(position);
            holder.tv_name.setText(user.getUserName());

            // An avatar that is null or has length 0 falls back to the bundled user_male drawable.
            // For example, an icon of "" loads the default image rather than handing Glide an
            // empty path.
            if (user.getIcon() != null && user.getIcon().length() > 0) {
                Glide.with(context).load(user.getIcon()).into(holder.iv_icon);
            } else {
                Glide.with(context).load(R.drawable.user_male).into(holder.iv_icon);
            }
            // The follow label is made INVISIBLE rather than GONE, so it still takes its space in
            // the row while this list offers no follow action.
            holder.tv_follow.setVisibility(View.INVISIBLE);
            // The click casts context to MainActivity to push the tapped user's PersonalFragment,
            // so this fragment must be hosted by a MainActivity.
            holder.rl_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).addFragment(PersonalFragment.newInstance(user.getAccountId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // With no list the adapter reports zero rows, so onBindViewHolder never reaches
            // list.get on a null list.
            if (list != null)
                return list.size();
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_icon)
            CircleImageView iv_icon;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_follow)
            TextView tv_follow;
            @BindView(R.id.rl_button)
            RelativeLayout rl_button;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

}
