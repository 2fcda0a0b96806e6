/*
 * Shows the member's point summary and links to the purchase and point record searches.
 * onCreateView binds views through ButterKnife and then by id, and runs init before returning the
 * view. init logs the screen, requests the member's points and wires the two links. When the
 * request returns code 0, the data is kept in memberPoint and passed to
 * MemberRecordPointLayout.updateList to fill the summary.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.MemberPointResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;

import retrofit2.Call;

public class MemberRecordFragment extends _MainFragment {
    @BindView(R.id.tv_purchase)
    TextView tv_purchase;
    @BindView(R.id.tv_point)
    TextView tv_point;
    @BindView(R.id.layout_member_record_point)
    MemberRecordPointLayout layout_member_record_point;
    /**
     * Holds the last successful response data. It stays null until getMemberPoint succeeds.
     */
    MemberPoint memberPoint;
    @BindView(R.id.tv_header)
    NotoSansTextView tv_header;


    public static _MainFragment newInstance() {
        MemberRecordFragment memberRecordFragment = new MemberRecordFragment();
        return memberRecordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.member_record_fragment, null);
        // ButterKnife fills all four bound fields, including tv_header. findViewById then looks up
        // the same ids again in the same view and reassigns three of them.
        ButterKnife.bind(this, v);
        findViewById(v);
        // init runs inside onCreateView, before the view is returned, so the listeners and the
        // request need the fields bound just above.
        init();
        return v;
    }

    protected void findViewById(ViewGroup v) {
        tv_purchase = (TextView) v.findViewById(R.id.tv_purchase);
        tv_point = (TextView) v.findViewById(R.id.tv_point);
        layout_member_record_point = (MemberRecordPointLayout) v.findViewById(R.id.layout_member_record_point);
    }

    protected void init() {
        GAManager.sendScreenView(MyApplication.getInstance(), "Member_PointSpendingSummary");

        MemberPoint.getLoginMemberPoint();
        getMemberPoint();
        // Each tap pushes a new search fragment on top of this one.
        tv_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(MemberRecordPurchaseSearchFragment.newInstance());
            }
        });
        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(MemberRecordPointSearchFragment.newInstance());
            }
        });
    }

    /**
     * Runs asynchronously. A null response is ignored, a non-zero return code shows the server
     * message in a dialog, and failures fall to the base callback.
     */
    private void getMemberPoint() {
        DefaultRetrofitCallback<MemberPointResponse> callback = new DefaultRetrofitCallback<MemberPointResponse>(context) {
            @Override
            public void onResponse(MemberPointResponse response) {
                LogUtils.debug("DefaultRetrofitCallback", "getMemberPoint onResponse: " + GsonHelper.toJson(response));
                if (response != null) {
                    if (response.getReturnCode() == 0) {
                        memberPoint = response.getData();
                        layout_member_record_point.updateList(response.getData());
                    } else {
                        DialogUtil.showErrorDialog(context, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberPointResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        };

        // The request carries only the API language.
        RequestObject request = new RequestObject(AppUtil.getApiLanguage());
        RetrofitSingleton.getService(callback).getMemberPoint(request).enqueue(callback);
    }

    @Override
    protected boolean showMenu() {
        return false;
    }


}
