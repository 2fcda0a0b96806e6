/*
 * Pairs a year and a month CustomSpinner, both left in date-picker mode since no data source is
 * given to them here. Either one reports a picked date to OnDateChangeListener as year and month
 * only, dropping the day, and then tells the optional CheckEmptyListener the field is no longer
 * empty.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

import java.util.Date;

public class DatePickerLayout extends LinearLayout {

    CustomSpinner spin_year, spin_month;
    /**
     * Required: both spinner callbacks call it without a null check, so it must be set before a
     * date is picked.
     */
    OnDateChangeListener listener;
    CheckEmptyListener checkEmptyListener;

    public void setListener(DatePickerLayout.OnDateChangeListener listener) {
        this.listener = listener;
    }

    public DatePickerLayout(Context context) {
        super(context);
        init();
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.date_picker_layout, this);

        spin_year = (CustomSpinner) findViewById(R.id.spin_year);
        spin_month = (CustomSpinner) findViewById(R.id.spin_month);

        // Only year and month are passed on, the month already zero-padded by CustomSpinner; the
        // position and key callbacks stay empty as these spinners hold no list.
        spin_year.setListener(new CustomSpinner.Listener() {
            @Override public void onDateChanged(String year, String month, String day) {
                listener.onDateChanged(year ,month);
                if(checkEmptyListener !=null){
                    checkEmptyListener.empty(false);
                }
            }

            @Override public void onSpinnerPositionSelected(int position) { }

            @Override public void onSpinnerKeySelected(String key) { }


        });

        spin_month.setListener(new CustomSpinner.Listener() {
            @Override public void onDateChanged(String year, String month, String day) {
                listener.onDateChanged(year, month);
                if(checkEmptyListener !=null){
                    checkEmptyListener.empty(false);
                }
            }

            @Override public void onSpinnerPositionSelected(int position) { }

            @Override public void onSpinnerKeySelected(String key) { }

        });


        spin_year.setHint(R.string.date_picker_layout_tv_year_label);
        spin_month.setHint(R.string.date_picker_layout_tv_month_label);
    }


    /**
     * CustomSpinner stores this date in a static field, so it becomes the starting date of every
     * CustomSpinner's picker, not only these two.
     */
    public void setUpdateDate( Date date) {
        spin_year.setUpdateDate(date);
        spin_month.setUpdateDate(date);


    }

    public CustomSpinner getYearSpinner() {
        return spin_year;
    }

    public CustomSpinner getMonthSpinner() {
        return spin_month;
    }


    public interface OnDateChangeListener {
        void onDateChanged(String year, String month);
    }

    public CheckEmptyListener getCheckEmptyListener() {
        return checkEmptyListener;
    }

    public void setCheckEmptyListener(CheckEmptyListener checkEmptyListener) {
        this.checkEmptyListener = checkEmptyListener;
    }

    private void checkEmpty(){
    }


    /**
     * Receives false after each picked date from either spinner.
     */
    public interface CheckEmptyListener {
        void empty(boolean error);
    }

}
