package com.velrarex.common.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date dialog in the compact spinner style (day / month / year wheels) on a light background.
 * The picked date goes to the OnDateSetListener inherited from DatePickerDialog, with the month
 * counted from 0 as DatePicker does.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    @SuppressWarnings("deprecation")
    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, listener, year, monthOfYear, dayOfMonth);
        getDatePicker().setCalendarViewShown(false);
        getDatePicker().setSpinnersShown(true);
    }
}
