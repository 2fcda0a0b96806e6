/*
 * Combines a text view with a spinner so one field works either as a date picker or as a drop-down
 * list. Until setStringDataSource or setDataSource is called, tapping the text opens a date dialog
 * and reports the picked date through Listener.onDateChanged. Either data-source method rebinds
 * the tap to open the spinner instead; chosen items are then written into the text view and
 * reported by key or by position. The check counter skips the selection callback fired when an
 * adapter is attached, and getSelectedItem reads it too, so resetCheck matters when the list is
 * replaced.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.hk.R;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.lib.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomSpinner extends LinearLayout {

    public static String FEMALE = "F";
    public static String MALE = "M";
    public static String UNDEF = "N";
    NDSpinner spinner;
    TextView textview;
    CustomDatePickerDialog datePickerDialog;
    /**
     * Last picked date; monthOfYear holds 1 to 12, not the 0-based month the dialog reports.
     */
    int year, monthOfYear, dayOfMonth;

    /**
     * Called with no null check on date set and on item selection, so setListener must be called
     * before the user can pick anything.
     */
    Listener listener;
    /**
     * Counts onItemSelected calls since init or resetCheck; only calls after the first are treated
     * as user choices.
     */
    int check = 0;
    /**
     * When non-empty, reported in place of positions; entry i must match item i of the data
     * source, so it needs at least as many entries as the list.
     */
    List<String> keys = new ArrayList<>();
    /**
     * Static, so a date set through any CustomSpinner preselects the picker of every instance;
     * null leaves the dialog on today.
     */
    static Date date;

    public void setKeys(List<String> keys){
        this.keys = keys;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CustomSpinner(Context context) {
        super(context);
        init();
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        check = 0;
        LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner, this);

        spinner = (NDSpinner) findViewById(R.id.spinner);
        textview = (TextView) findViewById(R.id.textview);

        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        if (spinner.hasFocus()) {
            spinner.performClick();
        }

        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    openDatePicker();
            }
        });
    }

    private void openDatePicker() {
        Calendar calendar = Calendar.getInstance();
        CustomDatePickerDialog.OnDateSetListener pickerListener = new CustomDatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                Log.d("AAA", "選擇的時間：" + selectedYear + "----:" + selectedMonth + "-----:" + selectedDay);

                year = selectedYear;
                monthOfYear = selectedMonth + 1;   //介面數字+1，listener數字0-11
                dayOfMonth = selectedDay;

                // Pads to two digits, e.g. a dialog month of 2 becomes monthOfYear 3 and then
                // "03", while a day of 15 stays "15".
                String monthStr = monthOfYear < 10 ? String.format("%02d", monthOfYear) : String.valueOf(monthOfYear);
                String dayStr = dayOfMonth < 10 ? String.format("%02d", dayOfMonth) : String.valueOf(dayOfMonth);
                listener.onDateChanged( String.valueOf(year), monthStr, dayStr);
            }
        };

        datePickerDialog = new CustomDatePickerDialog(getContext(), pickerListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        DatePicker datePicker =  datePickerDialog.getDatePicker();
        // The dialog first opens on today, then moves to the stored date if one was set; the month
        // read from TimeUtil has one subtracted before it reaches the picker's 0-based month.
        if ( date !=null){
            datePicker.updateDate(Integer.valueOf(TimeUtil.getYearFromDate(date)),Integer.valueOf(TimeUtil.getMonthFromDate(date))-1,Integer.valueOf(TimeUtil.getDayFromDate(date)));
        }

        // Caps the picker at the current moment, so future dates can't be chosen.
        datePicker.setMaxDate(new Date().getTime());

        datePickerDialog.setTitle("");

        datePickerDialog.show();

    }


    public void setUpdateDate(Date date) {
        CustomSpinner.date = date;
    }


    public interface Listener {
        void onSpinnerPositionSelected(int position);
        void onSpinnerKeySelected(String key);
        void onDateChanged(String year, String month, String day);
    }


    public void setInputTitle(String title) {
        textview.setText(title);
    }

    public String getTitle() {
        return textview.getText().toString();
    }

    /**
     * True only while no text is set; a hint shown in the empty field does not count.
     */
    public boolean isEmpty() {
        return textview.getText().toString().length() == 0;
    }

    public void setHint(int hint) {
        textview.setHint(hint);
    }

    public void setError(boolean error) {
        if (error) {
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_edittext_bg));
        } else {
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_edittext_bg));
        }
    }

    public void setStringDataSource(final List < String > dataSource) {

        // Replaces the date-picker tap set in init, so from now on the text opens the drop-down.
        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });

        ArrayAdapter < String > adapter = new ArrayAdapter < String > ( getContext(), android.R.layout.simple_spinner_item, dataSource);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);   // 子件載入完成時就會觸發,故選擇值由0轉到1故多算一次

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Example: attaching the adapter fires position 0, check becomes 1 and the call is
                // ignored; the user's first pick makes it 2 and is shown and reported.
                check++;
                if (check <= 1) {
                    return;
                }
                textview.setVisibility(VISIBLE);
                textview.setText(dataSource.get(position));

                if(keys.size() > 0){
                    listener.onSpinnerKeySelected(keys.get(position));
                } else {
                    listener.onSpinnerPositionSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView < ? > adapterView) {
                LogUtils.debug("@@@", "onNothingSelected: ");
            }

        });
    }

    /**
     * Same flow as setStringDataSource but for ContactProblemType items: the text shows
     * getCodeName(), while the spinner rows show each item's toString() through ArrayAdapter.
     */
    public void setDataSource(final List < com.velrarex.common.model.api_object.ContactProblemType > dataSource) {

        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });

        ArrayAdapter < com.velrarex.common.model.api_object.ContactProblemType > adapter = new ArrayAdapter < com.velrarex.common.model.api_object.ContactProblemType > ( getContext(), android.R.layout.simple_spinner_item, dataSource);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);   // 子件載入完成時就會觸發,故選擇值由0轉到1故多算一次

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                check++;
                if (check <= 1) {
                    return;
                }
                textview.setVisibility(VISIBLE);
                textview.setText(dataSource.get(position).getCodeName());



                if(keys.size() > 0){
                    listener.onSpinnerKeySelected(keys.get(position));
                } else {
                    listener.onSpinnerPositionSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView < ? > adapterView) {
                LogUtils.debug("@@@", "onNothingSelected: ");
            }

        });
    }

    /**
     * Makes the next onItemSelected be ignored again; without it, the callback fired when a new
     * adapter is attached would be shown and reported as a user choice.
     */
    public void resetCheck(){
        check = 0;
    }


    public String getSelectedItem(){
        // Returns "" until the user has made a choice (check above 1) or when the spinner has no
        // selected item; otherwise the item's toString().
        if(check > 1) {
            final Object selectedItem = spinner.getSelectedItem();
            if(selectedItem!=null){
                return selectedItem.toString();
            }
        }
        return "";
    }

}
