/*
 * Lists users as followers or followings, with a follow button on each row that changes whether
 * the member follows that user. newInstance supplies the list and a mode string. init turns the
 * mode into the static FOLLOWERING_MODE flag for the title. When logged out, init installs the
 * adapter at once; when logged in, getUserInfo installs it after a successful fetch. Rows read
 * UserInfo.getMyUserInfo() to show each button's state, and a button tap calls followAccount with
 * insert or delete. Tapping a name or avatar opens that user's PersonalFragment.
 */
package com.velrarex.main.product;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velrarex.common.model.api_object.member.ManageFollowRequest;
import com.velrarex.common.model.api_object.member.ManageFollowResponse;
import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.member.UserInfo;
import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.model.api_object.search.User;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.CustomDividerItemDecoration;
import com.velrarex.common.view.CustomWrapView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.personal.PersonalFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ProductOthersLikeFragment extends _MainFragment {

    /**
     * These are the mode values for newInstance. init compares mode only with FOLLOWERINGS, so any
     * other non-null value, FOLLOWERS included, gives the follower title.
     */
    public static final String FOLLOWERS = "FOLLOWERS";
    public static final String FOLLOWERINGS = "FOLLOWERING";
    /**
     * Static, so every instance shares it and it keeps its value between instances. When mode is
     * null, init leaves it as the last instance set it; for example, after a FOLLOWERINGS screen,
     * a fragment from the no-argument newInstance shows the following title.
     */
    private static boolean FOLLOWERING_MODE = false;
    /**
     * Starts empty. The two-argument newInstance replaces it with the caller's list as is, and
     * getItemCount calls size on it directly, so it must not be null.
     */
    List<User> userList = new ArrayList<>();

    /**
     * With no arguments, userList stays empty and mode stays null, so the title comes from
     * whatever the static flag holds.
     */
    public static _MainFragment newInstance() {
        return new ProductOthersLikeFragment();
    }

    Adapter adapter;
    /**
     * Read once per instance. setSelected compares it with JELLY_BEAN to choose how the follow
     * button's background is applied.
     */
    final int sdk = Build.VERSION.SDK_INT;
    String mode;

    public static _MainFragment newInstance(List<User> userList, String mode) {
        ProductOthersLikeFragment fragment = new ProductOthersLikeFragment();
        fragment.userList = userList;
        fragment.mode = mode;
        return fragment;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.customWrapView)
    CustomWrapView customWrapView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.product_others_like_fragment, null);
        // Binding must come before init, which uses customWrapView and recyclerView straight away.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    protected void init() {
        if (this.mode != null) {
            if (this.mode.equals(FOLLOWERINGS)) {
                FOLLOWERING_MODE = true;
            } else {
                FOLLOWERING_MODE = false;
            }
        }
        if (FOLLOWERING_MODE) {
            customWrapView.setMainTitle(getString(R.string.personal_fragment_tv_following_label));
        } else {
            customWrapView.setMainTitle(getString(R.string.personal_fragment_tv_follower_label));
        }
        // When logged in, no adapter is created here. It is installed only on getUserInfo's
        // success path, after setMyUserInfo has stored the fetched data, because onBindViewHolder
        // reads the following list for every row. When logged out, the adapter is set immediately.
        if (MemberAccount.isLogin()) {
            getUserInfo();
        } else {
            adapter = new Adapter(new OnItemClickListener() {
                @Override
                public void onItemClick(User user) {
                    _MainFragment fragment = PersonalFragment.newInstance(user.getId());
                    ((PersonalFragment) fragment).setOnBackListener(new PersonalFragment.OnBackListener() {
                        @Override
                        public void onBack() {
                            if (MemberAccount.isLogin()) {
                                getUserInfo();
                            }
                        }
                    });
                    addFragment(fragment);
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }

        // The layout manager does not depend on the adapter. It is set here in both branches,
        // including before the asynchronous user info response has installed any adapter.
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getActivity(), null));
    }

    /**
     * Fetches the logged-in account's user info. On return code 0, it stores the data with
     * SharedPreferencesDataManager.setMyUserInfo and installs a fresh adapter over the same
     * userList. On a non-zero code, it shows the server message in an error dialog when both the
     * message and the context exist. Transport failures go to DefaultRetrofitCallback's own
     * onFailure. A stored token is required, since the account id comes from
     * Token.getStoredToken().
     */
    private void getUserInfo() {
        DefaultRetrofitCallback<UserInfoResponse> callback = new DefaultRetrofitCallback<UserInfoResponse>(context) {
            @Override
            public void onResponse(@Nullable UserInfoResponse response) {
                if (null != response) {
                    if (response.getReturnCode() == 0) {
                        SharedPreferencesDataManager.setMyUserInfo(response.getData());
                        // Any existing adapter is notified before being replaced. The new adapter
                        // set below is what the RecyclerView shows from then on.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        adapter = new Adapter(new OnItemClickListener() {
                            @Override
                            public void onItemClick(User user) {
                                _MainFragment fragment = PersonalFragment.newInstance(user.getId());
                                ((PersonalFragment) fragment).setOnBackListener(new PersonalFragment.OnBackListener() {
                                    @Override
                                    public void onBack() {
                                        getUserInfo();
                                    }
                                });
                                addFragment(fragment);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        String errorMsg = response.getMessage();
                        if (errorMsg != null && ProductOthersLikeFragment.this.context != null) {
                            DialogUtil.showErrorDialog(ProductOthersLikeFragment.this.context, errorMsg);
                        }
                    }
                    // Logged for every non-null response, successful or not. A null response skips
                    // both handling and logging.
                    LogUtils.debug("DefaultRetrofitCallback", "getUserInfo onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        UserInfoRequest request = new UserInfoRequest(AppUtil.getApiLanguage());
        request.setRequest(Token.getStoredToken().getAccountID(), "true", "true");
        request.setBookList(1, 10);
        request.setProductList(1, 10);
        request.setLikeList(1, 10);
        RetrofitSingleton.getService(callback).getUserInfo(request).enqueue(callback);
    }

    /**
     * Sends one follow change for followAccountId, with action "insert" or "delete" as chosen by
     * the row's follow button. The row has already switched its look before this is called, and
     * the callback only reports a non-zero return code through an error dialog; it does not touch
     * the row.
     */
    private void followAccount(String action, String followAccountId) {
        DefaultRetrofitCallback<ManageFollowResponse> callback = new DefaultRetrofitCallback<ManageFollowResponse>(context) {
            @Override
            public void onResponse(@Nullable ManageFollowResponse response) {
                if (null != response) {
                    if (response.getReturnCode() != 0) {
                        String errorMsg = response.getMessage();
                        if (errorMsg != null && ProductOthersLikeFragment.this.context != null) {
                            DialogUtil.showErrorDialog(ProductOthersLikeFragment.this.context, errorMsg);
                        }
                    }
                    LogUtils.debug("DefaultRetrofitCallback", "followAccount onResponse: " + GsonHelper.toJson(response));
                }
            }

            @Override
            public void onFailure(Call<ManageFollowResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };
        ManageFollowRequest request = new ManageFollowRequest(AppUtil.getApiLanguage());
        request.setRequest(action, "followaccount", "", followAccountId);
        RetrofitSingleton.getService(callback).manageFollow(request).enqueue(callback);
    }

    /**
     * The listener is optional. onBackPressed calls it only when it has been set.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener listener;

    public interface Listener {

        void onBack();

    }

    /**
     * Notifies the listener first, then returns whatever the base class decides about consuming
     * the back press.
     */
    @Override
    public boolean onBackPressed() {
        if (listener != null) {
            listener.onBack();
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    /**
     * Shows userList, reading it on every bind. The given listener decides what a tap on a name or
     * avatar does.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private ProductOthersLikeFragment.OnItemClickListener listener;

        public Adapter(ProductOthersLikeFragment.OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_others_like_layout_item, null);
            return new Adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            final User user = userList.get(position);
            holder.tv_name.setText(user.getUserName());

            // A non-null icon is loaded by Glide with user_male as the error image, so a failed
            // load still ends on the default avatar. A null icon sets the drawable directly,
            // without Glide.
            if (user.getIcon() != null) {
                Glide.with(context).load(user.getIcon()).error(R.drawable.user_male).into(holder.iv_icon);
            } else {
                holder.iv_icon.setImageResource(R.drawable.user_male);
            }
            if (MemberAccount.isLogin()) {
                // tv_follow's selected flag is what the click handler later reads, while
                // holder.setSelected changes text, color and background. Both come from the same
                // following-list check. The button is then hidden on the member's own row, when
                // user.getId() equals the stored account id.
                holder.tv_follow.setSelected(User.isExistUser(user, UserInfo.getMyUserInfo().getFollowingList()));
                holder.setSelected(User.isExistUser(user, UserInfo.getMyUserInfo().getFollowingList()));
                if (user.getId().equals(Token.getStoredToken().getAccountID())) {
                    holder.tv_follow.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_follow.setVisibility(View.VISIBLE);
                }
            } else {
                // Logged out, the button stays visible and only its selected flag is cleared.
                // Tapping it leads to the login-required dialog in bind.
                holder.tv_follow.setVisibility(View.VISIBLE);
                holder.tv_follow.setSelected(false);
            }

            // Binding again replaces the click listeners each time a holder is reused, so they
            // always refer to the user at this position.
            holder.bind(user, listener);
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_icon)
            CircleImageView iv_icon;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_follow)
            TextView tv_follow;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Name and avatar taps go to the adapter's listener with this row's user. The follow
             * button is handled here directly.
             */
            public void bind(final User user, final ProductOthersLikeFragment.OnItemClickListener listener) {
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(user);
                    }
                });
                iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(user);
                    }
                });

                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MemberAccount.isLogin()) {
                            // The selected flag decides the action. A selected button sends delete
                            // and switches to the unselected look; otherwise it sends insert and
                            // switches to the selected look. The look changes at once, before any
                            // server response arrives.
                            if (tv_follow.isSelected()) {
                                followAccount("delete", user.getId());
                                setSelected(false);
                                tv_follow.setSelected(false);
                            } else {
                                followAccount("insert", user.getId());
                                setSelected(true);
                                tv_follow.setSelected(true);
                            }
                        } else {
                            // A logged-out tap sends nothing and only shows the login-required
                            // message.
                            DialogUtil.showErrorDialog(context, context.getString(R.string.product_book_shop_order_fragment_login_required), "");
                        }
                    }
                });
            }

            /**
             * Selected shows the follow_3 text in dark text on the stroked background. Unselected
             * shows follow_1 in white on the gradient background. Below JELLY_BEAN the drawable is
             * applied through setBackgroundDrawable; from JELLY_BEAN on, through
             * setBackgroundResource.
             */
            public void setSelected(boolean selected) {
                if (selected) {
                    tv_follow.setText(R.string.personal_fragment_tv_follow_3);
                    tv_follow.setTextColor(Color.parseColor("#57534d"));
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        tv_follow.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_rounded_57534d_stroke_ffffff_bg));
                    } else {
                        tv_follow.setBackgroundResource(R.drawable.common_rounded_57534d_stroke_ffffff_bg);
                    }
                } else {
                    tv_follow.setText(R.string.personal_fragment_tv_follow_1);
                    tv_follow.setTextColor(Color.WHITE);
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        tv_follow.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_rounded_c_8e867e_c_57534d_gradient_bg));
                    } else {
                        tv_follow.setBackgroundResource(R.drawable.common_rounded_c_8e867e_c_57534d_gradient_bg);
                    }
                }
            }
        }

    }

    /**
     * Called with the row's user when its name or avatar is tapped. Both implementations in this
     * fragment open that user's PersonalFragment.
     */
    public interface OnItemClickListener {
        void onItemClick(User user);
    }

}
