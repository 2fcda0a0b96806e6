/*
 * Shows the member's medal status: a title with the medal count, the level name, the ways to earn
 * medals, and a list of medal levels in which one row can be expanded. Every onStart calls init,
 * which requests the profile for the stored account. The response fills medal, medalLevels and
 * medalActionList, writes the header views, rebuilds the action rows in ll_medal_list and attaches
 * a new Adapter. The Adapter reads medal and medalLevels from the fragment and starts with the
 * member's current level expanded.
 */
package com.velrarex.main.member.login_after.medal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.GetProfileRequest;
import com.velrarex.common.model.api_object.member.GetProfileResponse;
import com.velrarex.common.model.api_object.member.MedalAction;
import com.velrarex.common.model.api_object.member.MedalLevel;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MemberMedalFragment extends _MainFragment {

    @BindView(R.id.tv_title)
    NotoSansTextView tv_title;

    @BindView(R.id.tv_subtitle)
    NotoSansTextView tv_subtitle;

    @BindView(R.id.rv_medal)
    RecyclerView rv_medal;

    @BindView(R.id.ll_medal_list)
    LinearLayout ll_medal_list;

    Adapter adapter;

    private LayoutInflater layoutInflater;

    /**
     * Latest profile data; the adapter compares each level against its level, so it has to be set
     * before the adapter is attached, which getProfile does.
     */
    GetProfileResponse.GetProfileResponseData medal;

    /**
     * Start empty and are replaced by the lists from the profile response.
     */
    List<MedalLevel> medalLevels = new ArrayList<>();
    List<MedalAction> medalActionList = new ArrayList<>();

    public static FragmentFactory getFragmentFactory() {
        return new FragmentFactory() {
            @Override
            public _MainFragment getFragment() {
                return MemberMedalFragment.newInstance();
            }
        };
    }

    public static _MainFragment newInstance() {
        return new MemberMedalFragment();
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup allView = (ViewGroup) inflater.inflate(R.layout.member_medal_fragment, null);
        ButterKnife.bind(this, allView);
        return allView;
    }

    @Override
    public void onStart() {
        // Loading happens in onStart rather than onCreateView, so the profile is fetched again
        // each time the fragment starts.
        init();
        super.onStart();
    }

    protected void init() {
        // Inflater kept for building the action rows inside the response callback.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getProfile();
    }

    private void getProfile() {
        DefaultRetrofitCallback<GetProfileResponse> callback = new DefaultRetrofitCallback<GetProfileResponse>(context) {
            @Override
            public void onResponse(GetProfileResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", "getProfile onResponse: " + GsonHelper.toJson(response));
                // A null response is ignored; a non-zero return code shows the server message in
                // an error dialog instead.
                if (response != null)
                    if (response.getReturnCode() == 0) {
                        medal = response.getData();
                        medalLevels = medal.getMedalLevelList();
                        medalActionList = medal.getMedalActionList();
                        // Header and action-row updates, which need string resources, are skipped
                        // when the fragment is no longer attached by the time the response
                        // arrives.
                        if (isAdded()) {
                            // The title resource is a format string filled with the medal count.
                            tv_title.setText(String.format(getString(R.string.member_medal_fragment_content_title), medal.getMedalCount()));
                            tv_subtitle.setText(medal.getLevelName());

                            if (medalActionList != null) {
                                // Clearing first keeps rows from piling up when onStart loads the
                                // profile again.
                                ll_medal_list.removeAllViews();
                                for (int i = 0; i < medalActionList.size(); i++) {
                                    View view = layoutInflater.inflate(R.layout.member_medal_fragment_textview_item, null);
                                    TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
                                    TextView tv_max_count_desc = (TextView) view.findViewById(R.id.tv_max_count_desc);
                                    MedalAction action = medalActionList.get(i);
                                    tv_item.setText(action.getDescription());
                                    // The max-count line is hidden when its description is null or
                                    // empty, so actions without one take no extra space.
                                    if (action.getMaxCountDescription() != null && !action.getMaxCountDescription().isEmpty()) {
                                        tv_max_count_desc.setVisibility(View.VISIBLE);
                                        tv_max_count_desc.setText(action.getMaxCountDescription());
                                    } else {
                                        tv_max_count_desc.setVisibility(View.GONE);
                                    }
                                    ll_medal_list.addView(view);
                                }
                            }

                            GsonHelper.toJson(medalActionList);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        rv_medal.setLayoutManager(layoutManager);
                        int expandedPosition = -1;
                        // Finds the first level whose level string equals the member's. If none
                        // matches, expandedPosition stays -1 and every row starts collapsed.
                        for (int i = 0; i < medalLevels.size(); i++) {
                            if (medal.getLevel().equals(medalLevels.get(i).getLevel())) {
                                expandedPosition = i;
                                break;
                            }
                        }
                        adapter = new Adapter();
                        adapter.setExpandedPosition(expandedPosition);
                        rv_medal.setAdapter(adapter);
                        rv_medal.setNestedScrollingEnabled(false);
                    } else {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }

            }

            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // The request carries the API language and the account id of the stored token.
        GetProfileRequest request = new GetProfileRequest(AppUtil.getApiLanguage());
        request.setRequest(Token.getStoredToken().getAccountID());
        // Runs asynchronously; results arrive in the callback defined above.
        RetrofitSingleton.getService(callback).getProfile(request).enqueue(callback);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        /**
         * Position whose gift description is visible; -1 means none. Only this one position is
         * shown expanded at a time.
         */
        private int expandedPosition = -1;// set default expanded position.

        public int getExpandedPosition() {
            return expandedPosition;
        }

        public void setExpandedPosition(int expandedPosition) {
            this.expandedPosition = expandedPosition;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_medal_fragment_item, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MedalLevel medalLevel = medalLevels.get(position);
            // Rows alternate between light grey and white backgrounds by position.
            if (position % 2 == 0) {
                holder.ll_item.setBackgroundColor(Color.rgb(239, 239, 239));
            } else {
                holder.ll_item.setBackgroundColor(Color.WHITE);
            }
            try {
                // Levels are compared as integers, so the medal icon shows for every level at or
                // below the member's. If either string fails to parse, the exception is printed
                // and the icon keeps the visibility the holder already had.
                if (Integer.parseInt(medal.getLevel()) >= Integer.parseInt(medalLevel.getLevel())) {
                    holder.iv_medal.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_medal.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing level name is replaced by an empty string, so the format string still
            // receives both arguments.
            if (medalLevel.getLevelName() != null && !medalLevel.getLevelName().isEmpty())
                holder.tv_level.setText(String.format(getString(R.string.member_medal_fragment_content_level), medalLevel.getLevelName(), medalLevel.getCount()));
            else
                holder.tv_level.setText(String.format(getString(R.string.member_medal_fragment_content_level), "", medalLevel.getCount()));
            holder.tv_desc.setText((medalLevel.getGiftDescription() != null && !medalLevel.getGiftDescription().isEmpty()) ? medalLevel.getGiftDescription() : "");
            if (position == expandedPosition) {
                holder.tv_desc.setVisibility(View.VISIBLE);
            } else {
                holder.tv_desc.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refreshes the previously expanded row so that it collapses, then marks the
                    // tapped row and refreshes it. Tapping the row that is already expanded leaves
                    // it expanded.
                    if (expandedPosition >= 0) {
                        int prev = expandedPosition;
                        notifyItemChanged(prev);
                    }
                    // Reads the holder's current adapter position at tap time rather than the
                    // position it was bound with.
                    expandedPosition = holder.getAdapterPosition();
                    notifyItemChanged(expandedPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return medalLevels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ll_item)
            RelativeLayout ll_item;
            @BindView(R.id.tv_level)
            NotoSansTextView tv_level;
            @BindView(R.id.tv_desc)
            NotoSansTextView tv_desc;
            @BindView(R.id.iv_medal)
            ImageView iv_medal;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the four @BindView fields through
                // MemberMedalFragment$Adapter$ViewHolder_ViewBinding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
