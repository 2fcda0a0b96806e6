/*
 * Shows a list of point changes, newest first, in a vertical RecyclerView. The list is handed in
 * through newInstance, sorted in place during init, and then read by the inner Adapter by
 * position. Each row shows the change with its sign, the time and the date, reformatted from their
 * compact forms.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.MyApplication;
import com.velrarex.common.model.api_object.member.MemberPointUse;
import com.velrarex.common.view.CustomDividerItemDecoration;
import com.velrarex.hk.R;
import com.velrarex.lib.ga.GAManager;
import com.velrarex.lib.util.TimeUtil;
import com.velrarex.main._MainFragment;
import com.velrarex.main.redeem.RedeemCouponFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemberRecordPointSearchResultFragment extends _MainFragment {

  RecyclerView recyclerView;
  Adapter adapter;
  /**
   * Starts empty, so the no-argument newInstance shows an empty list.
   */
  List<MemberPointUse> points = new ArrayList<>();

  public static _MainFragment newInstance() {
    _MainFragment frag = new MemberRecordPointSearchResultFragment();
    return frag;
  }

  public static _MainFragment newInstance(List<MemberPointUse> points) {
    _MainFragment frag = new MemberRecordPointSearchResultFragment();
    ((MemberRecordPointSearchResultFragment) frag).points = points;
    return frag;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.member_record_point_search_result_fragment, null);
    findViewById(contentView);
    // Must follow findViewById, because init uses recyclerView.
    init();
    return contentView;
  }

  protected void findViewById(ViewGroup contentView) {
    recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
  }

  protected void init() {
    GAManager.sendScreenView(MyApplication.getInstance(),"Member_PointList");
    Collections.sort(points, new Comparator<MemberPointUse>() {
      @Override public int compare(MemberPointUse lhs, MemberPointUse rhs) {
        // An entry with a null use date sorts after every entry that has one, and entries with no
        // use date compare equal to each other.
        if (lhs.getUseDate() != null && rhs.getUseDate() != null) {
          // When both entries have a date, the dates and times must both be numeric strings, or
          // parseInt throws, including on a null time. Dates are compared as yyyyMMdd numbers and
          // times as HHmmss numbers, and these fit in an int without the subtraction overflowing.
          int lhsDate = Integer.parseInt(lhs.getUseDate());
          int rhsDate = Integer.parseInt(rhs.getUseDate());
          int lhsTime = Integer.parseInt(lhs.getUseTime());
          int rhsTime = Integer.parseInt(rhs.getUseTime());
          if (lhsDate == rhsDate) {
            // Same day, so the later time goes first. With lhsTime 93000 and rhsTime 141500 the
            // result is 48500, which is positive, so lhs sorts after rhs.
            return rhsTime - lhsTime;
          } else {
            // A larger date number is later, and rhsDate - lhsDate is positive when lhs is
            // earlier, so the list runs newest day first.
            return rhsDate - lhsDate;
          }
        }
        if (lhs.getUseDate() == null) {
          return rhs.getUseDate() == null ? 0 : 1;
        }
        // Reached only when lhs has a date and rhs has none, which puts the dated entry first.
        return -1;
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new Adapter();
    // Adds a divider between rows.
    recyclerView.addItemDecoration(new CustomDividerItemDecoration(getActivity(),null));
    recyclerView.setAdapter(adapter);
  }

  @Override protected boolean showMenu() {
    return false;
  }

  class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_record_point_search_result_fragment_layout_item, null);
      return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
      // Reads the fragment's list by position. That list was already sorted in init, so the rows
      // appear in that order.
      MemberPointUse data = points.get(position);

      // Any value containing a minus sign is shown as given. Anything else gets a plus sign, so
      // "120" shows as "+120" and "-50" stays "-50".
      if (data.getUsePoint().contains("-")) {
        holder.tv_changed_point.setText(data.getUsePoint());
      } else {
        holder.tv_changed_point.setText("+"  +data.getUsePoint());
      }
      // The raw time is given with an HHmmss input pattern and an HH:mm:ss display pattern.
      holder.tv_time.setText(TimeUtil.toFormat(new SimpleDateFormat("HHmmss"), new SimpleDateFormat("HH:mm:ss"), data.getUseTime()));
      // The raw date is given with a yyyyMMdd input pattern and the redeem coupon screen's date
      // format.
      holder.tv_date.setText(TimeUtil.toFormat(new SimpleDateFormat("yyyyMMdd"), RedeemCouponFragment.COUPON_DATE_FORMAT_NEW, data.getUseDate()));
    }

    @Override public int getItemCount() {
      return points.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.tv_changed_point) TextView tv_changed_point;
      @BindView(R.id.tv_time) TextView tv_time;
      @BindView(R.id.tv_date) TextView tv_date;

      public ViewHolder(View contentView) {
        super(contentView);
        // Fills the three @BindView fields through the generated ViewHolder binding.
        ButterKnife.bind(this, contentView);
      }
    }
  }
}
