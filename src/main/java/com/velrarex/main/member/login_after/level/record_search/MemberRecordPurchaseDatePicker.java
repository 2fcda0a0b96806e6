/*
 * A clickable compound view that shows a title and lets the user pick a date. A click opens a date
 * dialog that starts on today's date and is limited by any min or max date set beforehand. The
 * chosen day, month and year are stored, shown as dd.MM.yyyy and passed to the listener as a Date
 * with no time of day. The search fragments chain two of these pickers through their listeners, so
 * each pick limits the other picker's range.
 */
package com.velrarex.main.member.login_after.level.record_search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.velrarex.common.view.CustomDatePickerDialog;
import com.velrarex.common.view.NotoSansTextView;
import com.velrarex.hk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemberRecordPurchaseDatePicker extends LinearLayout implements
    View.OnClickListener, CustomDatePickerDialog.OnDateSetListener {

  CustomDatePickerDialog datePickerDialog;
  NotoSansTextView tv_title;
  Context context;
  Listener listener;
  /**
   * The last chosen date parts. They are set only by onDateSet, and monthOfYear counts from zero
   * as DatePicker reports it.
   */
  int year;
  int monthOfYear;
  int dayOfMonth;
  /**
   * A null value means no limit. A change applies only the next time the dialog is built in
   * onClick.
   */
  Date maxDate;
  Date minDate;
  Calendar myCalendar;
  SimpleDateFormat sdf;
  
  public MemberRecordPurchaseDatePicker(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public MemberRecordPurchaseDatePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public MemberRecordPurchaseDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  /**
   * The dialog calls this on confirm. It stores the parts before updateDisplay reads them.
   */
  @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    this.year = year;
    this.monthOfYear = monthOfYear;
    this.dayOfMonth = dayOfMonth;
    updateDisplay();
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  private void updateDisplay() {
    // Adds one to the zero-based month. Day 5 with month index 2 gives "5.3." followed by the
    // year.
    String dateFormate = dayOfMonth + "." + (monthOfYear + 1) + "." + year;
    try {
      Date date = new SimpleDateFormat("d.M.yyyy").parse(dateFormate);
      // Formatting through sdf pads the day and month, so "5.3." becomes "05.03." in the text
      // shown.
      String strDate = sdf.format(date);
      tv_title.setText(strDate);
      if (listener != null) {
        // Parses the displayed text back, so the listener gets a Date at the start of that day in
        // the default time zone.
        listener.onDateChanged(sdf.parse(strDate));
      }
    } catch (ParseException e) {
      // A parse failure is only printed. The title and the listener are then left unchanged.
      e.printStackTrace();
    }
  }

  @Override public void onClick(View v) {
    // The dialog always opens on today's date, not on the last chosen date.
    myCalendar = Calendar.getInstance();
    datePickerDialog = new CustomDatePickerDialog(context,
        MemberRecordPurchaseDatePicker.this,
        myCalendar.get(Calendar.YEAR),
        myCalendar.get(Calendar.MONTH),
        myCalendar.get(Calendar.DAY_OF_MONTH));

    // When a limit is set, it is passed to the dialog as epoch milliseconds.
    if (minDate != null) {
      datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
    }
    if (maxDate != null) {
      datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
    }
    datePickerDialog.setTitle("");
    datePickerDialog.show();
  }

  private void init() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.member_record_purchase_date_picker_layout_item, this);
    tv_title = (NotoSansTextView) findViewById(R.id.tv_title);
    // The whole view is clickable, not just the title.
    setOnClickListener(this);
    sdf = new SimpleDateFormat("dd.MM.yyyy");
  }

  public void setTitle(String title) {
    // Any title set here is replaced by the date text after the first pick.
    tv_title.setText(title);
  }

  public void setMinDate(Date date) {
    minDate = date;
  }

  public void setMaxDate(Date date) {
    maxDate = date;
  }

  public interface Listener {
    void onDateChanged(Date date);
  }
}
