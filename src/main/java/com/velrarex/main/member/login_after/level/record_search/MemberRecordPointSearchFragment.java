/*
 * Runs the member point search by reusing the purchase search screen: it inherits that screen's
 * layout, view lookup and onCreateView, and overrides only init. Because onCreateView calls init
 * virtually, this class's init runs in place of the parent's and retitles the screen. Picking a
 * start date sets the earliest end date allowed, and picking an end date sets the latest start
 * date allowed. Each pick is stored as a server-format string, and the search button sends the
 * point-use request only when both strings are non-empty. A zero return code opens the result
 * fragment with the returned points.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.view.View;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberPointUseRequest;
import com.velrarex.common.model.api_object.member.MemberPointUseResponse;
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

import java.util.Date;

import retrofit2.Call;

public class MemberRecordPointSearchFragment extends MemberRecordPurchaseSearchFragment {

  /**
   * These hide the parent's startDate and endDate. The parent's private checks never see these
   * values, which is why the check methods are repeated below.
   */
  String endDate;
  String startDate;

  public static _MainFragment newInstance() {
    _MainFragment frag = new MemberRecordPointSearchFragment();
    return frag;
  }

  /**
   * Does not call super.init, so the parent's listeners, its reminder visibility and its
   * screen-view event are all replaced by the setup here.
   */
  @Override protected void init() {
    GAManager.sendScreenView(MyApplication.getInstance(),"Member_PointCheck");
    tv_header.setText(getString(R.string.member_record_point_search_fragment_title_1));
    tv_subtitle.setText(getString(R.string.member_record_point_search_fragment_title_2));
    tv_msg_2.setText(getString(R.string.member_record_point_search_fragment_msg_2));
    // Until a start date is chosen, the end picker cannot go before today. The start listener
    // later replaces this minimum.
    picker_end_date.setMinDate(new java.util.Date());

    picker_start_date.setTitle(getString(R.string.member_record_purchase_search_fragment_start_date_picker));
    picker_end_date.setTitle(getString(R.string.member_record_purchase_search_fragment_end_date_picker));

    tv_search.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // length() <= 0 is the same test as empty. If either date is unset, only the error labels
        // are updated and no request is sent.
        if (startDate == null || endDate == null || startDate.length() <= 0 || endDate.length() <= 0) {
          checkEmptyDates();
        } else {
          searchMemberPointUseList();
        }
      }
    });
    picker_start_date.setListener(new MemberRecordPurchaseDatePicker.Listener() {
      @Override public void onDateChanged(Date date) {
        // The chosen start becomes the end picker's minimum. It takes effect the next time the end
        // dialog opens.
        picker_end_date.setMinDate(date);
        startDate = TimeUtil.getFormatStringFromDate(TimeUtil.SERVER_DATE_FORMAT,date);
        checkStartDate();
      }
    });
    picker_end_date.setListener(new MemberRecordPurchaseDatePicker.Listener() {
      @Override public void onDateChanged(Date date) {
        // The chosen end becomes the start picker's maximum, which keeps start on or before end.
        picker_start_date.setMaxDate(date);
        endDate = TimeUtil.getFormatStringFromDate(TimeUtil.SERVER_DATE_FORMAT,date);
        checkEndDate();
      }
    });
  }

  /**
   * Shows or hides both error labels at once, so a search with one date set flags only the missing
   * one.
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

  private void searchMemberPointUseList() {
    // The callback is built against the fragment's context, and the same object is also handed to
    // RetrofitSingleton.getService below.
    DefaultRetrofitCallback<MemberPointUseResponse> callback = new DefaultRetrofitCallback<MemberPointUseResponse>(context) {
      @Override
      public void onResponse(MemberPointUseResponse response) {
        if (response != null) {
          if (response.getReturnCode() == 0) {
            // On success the returned points list is passed by reference. The result fragment
            // sorts that same list in place.
            addFragment(MemberRecordPointSearchResultFragment.newInstance(response.getData().getPoints()));
          } else {
            // A failed return code with no message, or a detached fragment with a null context,
            // shows no dialog.
            if (response.getMessage() != null && context != null)
            DialogUtil.showErrorDialog(context, response.getMessage());
          }
          // Logs the whole response as JSON for both success and error codes, but never when the
          // response is null.
          LogUtils.debug("DefaultRetrofitCallback", "searchMemberPointUseList onResponse: " + GsonHelper.toJson(response));
        }
      }

      @Override
      public void onFailure(Call<MemberPointUseResponse> call, Throwable t) {
        super.onFailure(call, t);
      }
    };

    MemberPointUseRequest request = new MemberPointUseRequest(AppUtil.getApiLanguage());
    // Sends the two server-format strings checked above. The start date is never later than the
    // end date because of the picker limits.
    request.setRequest(startDate, endDate);
    RetrofitSingleton.getService(callback).getMemberPointUseList(request)
        .enqueue(callback);
  }
}
