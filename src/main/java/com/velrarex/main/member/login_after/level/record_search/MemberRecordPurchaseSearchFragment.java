/*
 * Runs the member spending (purchase) search: two date pickers and a search button that asks the
 * server for purchase records in the chosen range. onCreateView inflates the layout, findViewById
 * fills the protected view fields, and init wires the pickers and the button, in that order. Each
 * date pick narrows the other picker's range and stores the date as a server-format string. The
 * search goes out only when both strings are set, and a zero return code opens the purchase result
 * fragment. The point search screen subclasses this class, reusing the view lookup and overriding
 * init.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberBuyUseResponse;
import com.velrarex.common.model.api_object.member.MemberPointUseRequest;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class MemberRecordPurchaseSearchFragment extends _MainFragment {

  protected SimpleDateFormat sdf;
  /**
   * These are protected so the point search subclass can retitle and rewire the same views.
   */
  protected TextView tv_search;
  protected TextView tv_header;
  protected TextView tv_subtitle;
  protected TextView tv_msg_2;
  protected TextView tv_start_date_error;
  protected TextView tv_end_date_error;
  protected MemberRecordPurchaseDatePicker picker_start_date;
  protected MemberRecordPurchaseDatePicker picker_end_date;
  protected View ll_remind;

  /**
   * Set only by the picker listeners. Null means no date has been chosen yet.
   */
  String startDate;
  String endDate;

  public static _MainFragment newInstance() {
    _MainFragment frag = new MemberRecordPurchaseSearchFragment();
    return frag;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The point search subclass inflates this same layout, so both screens share its view ids.
    ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.member_record_purchase_search_fragment, null);
    findViewById(contentView);
    // init runs after findViewById because every step in it uses the views found there. Subclasses
    // get their own init through this call.
    init();
    return contentView;
  }

  protected void findViewById(ViewGroup contentView) {
    tv_search=  (TextView)contentView.findViewById(R.id.tv_search);
    tv_header=  (TextView)contentView.findViewById(R.id.tv_header);
    tv_subtitle=  (TextView)contentView.findViewById(R.id.tv_subtitle);
    picker_start_date =  (MemberRecordPurchaseDatePicker)contentView.findViewById(R.id.picker_start_date);
    picker_end_date =  (MemberRecordPurchaseDatePicker)contentView.findViewById(R.id.picker_end_date);
    tv_msg_2 =  (TextView)contentView.findViewById(R.id.tv_msg_2);
    tv_start_date_error =  (TextView)contentView.findViewById(R.id.tv_start_date_error);
    tv_end_date_error =  (TextView)contentView.findViewById(R.id.tv_end_date_error);
    // Looked up here, but made visible only by this class's init.
    ll_remind =  contentView.findViewById(R.id.ll_remind);
  }

  protected void init() {
    GAManager.sendScreenView(MyApplication.getInstance(),"Member_SpendingCheck");
    // Shows the reminder block on this screen. The point subclass's init does not do this.
    ll_remind.setVisibility(View.VISIBLE);
    // Until a start date is chosen, the end date cannot be before today.
    picker_end_date.setMinDate(new java.util.Date());

    picker_start_date.setTitle(getString(R.string.member_record_purchase_search_fragment_start_date_picker));
    picker_end_date.setTitle(getString(R.string.member_record_purchase_search_fragment_end_date_picker));

    picker_start_date.setListener(new MemberRecordPurchaseDatePicker.Listener() {
      @Override public void onDateChanged(Date date) {
        // The chosen start becomes the earliest end date, which keeps start on or before end.
        picker_end_date.setMinDate(date);
        startDate = TimeUtil.getFormatStringFromDate(TimeUtil.SERVER_DATE_FORMAT,date);
        checkStartDate();
      }
    });
    picker_end_date.setListener(new MemberRecordPurchaseDatePicker.Listener() {
      @Override public void onDateChanged(Date date) {
        // The chosen end becomes the latest start date the start picker allows.
        picker_start_date.setMaxDate(date);
        endDate = TimeUtil.getFormatStringFromDate(TimeUtil.SERVER_DATE_FORMAT,date);
        checkEndDate();
      }
    });
    tv_search.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // If either date is missing, the error labels are updated and no request is sent.
        if (startDate == null || endDate == null || startDate.length() <= 0 || endDate.length() <= 0) {
          checkEmptyDates();
        } else {
          searchMemberBuyUseList();
        }
      }
    });
  }

  /**
   * Updates both error labels, so only the unset date or dates are flagged.
   */
  private void checkEmptyDates() {
    checkStartDate();
    checkEndDate();
  }

  private void checkStartDate() {
    if (startDate == null || startDate.length() == 0) {
      tv_start_date_error.setVisibility(View.VISIBLE);
    } else {
      tv_start_date_error.setVisibility(View.GONE);
    }

  }

  private void checkEndDate() {
    if (endDate == null || endDate.length() == 0) {
      tv_end_date_error.setVisibility(View.VISIBLE);
    } else {
      tv_end_date_error.setVisibility(View.GONE);
    }
  }

  private void searchMemberBuyUseList() {
    DefaultRetrofitCallback<MemberBuyUseResponse> callback = new DefaultRetrofitCallback<MemberBuyUseResponse>(context) {
      @Override
      public void onResponse(MemberBuyUseResponse response) {
        if (response != null) {
          if (response.getReturnCode() == 0) {
            // A zero return code counts as success, and the buys list from the response data is
            // handed to the result fragment.
            addFragment(MemberRecordPurchaseSearchResultFragment.newInstance(response.getData().getBuys()));
          } else {
            // Nothing is shown for an error code that has no message, or when the context is gone.
            if (response.getMessage() != null && context != null)
              DialogUtil.showErrorDialog(context, response.getMessage());
          }
          // Logs the full response as JSON whenever it is non-null, whether it succeeded or
          // failed.
          LogUtils.debug("DefaultRetrofitCallback", "searchMemberBuyUseList onResponse: " + GsonHelper.toJson(response));
        }
      }

      @Override
      public void onFailure(Call<MemberBuyUseResponse> call, Throwable t) {
        super.onFailure(call, t);
      }
    };

    // Builds the same MemberPointUseRequest type that the point search uses, with the API language
    // and the two server-format dates.
    MemberPointUseRequest request = new MemberPointUseRequest(AppUtil.getApiLanguage());
    request.setRequest(startDate, endDate);
    // The same callback is used to obtain the service and to receive the result of the queued
    // call.
    RetrofitSingleton.getService(callback).getMemberBuyUseList(request)
        .enqueue(callback);
  }

  @Override protected boolean showMenu() {
    return false;
  }
}
