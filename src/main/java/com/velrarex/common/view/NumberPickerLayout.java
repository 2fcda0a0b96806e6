/*
 * Inflates a row of a minus image, a bold number label and a plus image, and keeps an integer
 * count that the plus and minus images step up and down by one. The click handlers are attached
 * only inside calculate, which runs from setOnNumberChangedListener or setSelected_Num, so one of
 * those must be called before the images respond. Each change rewrites the label and passes the
 * new value to the listener, and the minus image stops lowering at zero.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

public class NumberPickerLayout extends LinearLayout {

    /**
     * Current count, written by calculate and by both click handlers and read back by getNumber.
     */
    private int number;
    private NotoSansTextView tv_number;
    private ImageView iv_subtraction;
    private ImageView iv_addition;
    //監聽selected number
    OnNumberChangedListener onNumberChangedListener;

    /**
     * The listener is stored before calculate runs, so it hears selected_num at once; unlike
     * setSelected_Num, a negative value is not clamped on this path.
     */
    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener, int selected_num){
        this.onNumberChangedListener = onNumberChangedListener;
        calculate(selected_num);
    }

    public interface OnNumberChangedListener{
        void onNumberChanged(int num);
    }

    public NumberPickerLayout(Context context) {
        super(context);
        init();
    }

    public NumberPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this view as root places the layout's children directly in this
        // LinearLayout, which is where the findViewById calls below look for them.
        LayoutInflater.from(getContext()).inflate(R.layout.number_picker_layout, this);

        iv_subtraction = (ImageView) NumberPickerLayout.this.findViewById(R.id.iv_subtraction);
        iv_addition = (ImageView) NumberPickerLayout.this.findViewById(R.id.iv_addition);
        tv_number = (NotoSansTextView) this.findViewById(R.id.tv_number);
        tv_number.setTypeBold();
    }

    /**
     * Shows selected_num and reports it at once to the listener, if one is set. Each call
     * replaces both click handlers, and they all share the one number field.
     */
    private void calculate(int selected_num){
        number = selected_num;
        tv_number.setText(String.valueOf(number));
        if(onNumberChangedListener != null){
            onNumberChangedListener.onNumberChanged(number);
        }

        iv_addition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                number += 1;
                onNumberChangedListener.onNumberChanged(number);
                tv_number.setText(String.valueOf(number));
            }
        });
        iv_subtraction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero the count is not lowered, but the listener still gets 0 and the label is
                // rewritten; a negative count is left as it is and nothing is reported.
                if(number > 0){
                    number -= 1;
                    onNumberChangedListener.onNumberChanged(number);
                    tv_number.setText(String.valueOf(number));
                }else if(number == 0){
                    onNumberChangedListener.onNumberChanged(number);
                    tv_number.setText(String.valueOf(number));
                }
            }
        });

    }

    /**
     * The argument goes straight to setPadding, which takes pixels; no dip conversion happens
     * here.
     */
    public void setPaddingBetweenNumLabel(int paddingDip){
        int padding = paddingDip;
        tv_number.setPadding(padding,0,padding,0);
    }

    public void setTextSize(float sizeSp){
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * Negative input is clamped, so -3 shows and reports 0; zero and positive values pass through
     * unchanged.
     */
    public void setSelected_Num(int selected_num){
        if(selected_num < 0){
            calculate(0);
        }else {
            calculate(selected_num);
        }
    }

    /**
     * 限制增加數字的按鈕其enable性，disabled時设为半透明
     */
    public void setAdditionButtonEnabled(boolean enabled){
        // Only the plus image is affected; the minus image keeps working and stays fully opaque.
        if(enabled){
            iv_addition.setEnabled(true);
            iv_addition.setAlpha(1f);
        }else{
            iv_addition.setEnabled(false);
            iv_addition.setAlpha(0.5f);
        }
    }

    public int getNumber() {
        return number;
    }
}
