package com.velrarex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velrarex.hk.R;

/**
 * A labelled input field: an edit box with a message line under it. The message line is hidden
 * while there is nothing to say, shows grey hints and red errors, and an error also gives the edit
 * box the error background.
 */
public class EdittextWithInfoLayout extends LinearLayout {

    private static final String STATE_SUPER = "super";
    private static final String STATE_TEXT = "text";

    NotoSansEditText et_input;
    NotoSansTextView tv_info;

    Listener listener;

    public interface Listener {
        void onClickEditText();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public EdittextWithInfoLayout(Context context) {
        super(context);
        init(null);
    }

    public EdittextWithInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EdittextWithInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.edittext_with_info_layout, this);
        et_input = (NotoSansEditText) findViewById(R.id.et_input);
        tv_info = (NotoSansTextView) findViewById(R.id.tv_info);

        if (attrs != null) {
            // android:hint and android:inputType given on the layout tag apply to the edit box.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EdittextWithInfoLayout);
            String hint = ta.getString(R.styleable.EdittextWithInfoLayout_android_hint);
            if (hint != null) {
                et_input.setHint(hint);
            }
            if (ta.hasValue(R.styleable.EdittextWithInfoLayout_android_inputType)) {
                et_input.setInputType(ta.getInt(R.styleable.EdittextWithInfoLayout_android_inputType, 0));
            }
            ta.recycle();
        }

        // A touch listener leaves the click and focus listeners free for the callers' own use.
        et_input.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onClickEditText();
                }
                return false;
            }
        });
        setInfo(0);
    }

    public NotoSansEditText getEditText() {
        return et_input;
    }

    public String getText() {
        return et_input.getText().toString();
    }

    public void setText(String text) {
        et_input.setText(text);
    }

    /**
     * Blank input (only spaces) counts as empty.
     */
    public boolean isEmpty() {
        return getText().trim().length() == 0;
    }

    public void setHint(int resId) {
        et_input.setHint(resId);
    }

    /**
     * Never null, so it can be passed straight into the "cannot be blank" message.
     */
    public String getHint() {
        CharSequence hint = et_input.getHint();
        return hint == null ? "" : hint.toString();
    }

    /**
     * One line for ordinary fields; more lines give a taller box whose text starts at the top.
     */
    public void setLines(int lines) {
        et_input.setLines(lines);
        et_input.setGravity(lines > 1 ? Gravity.TOP | Gravity.START : Gravity.CENTER_VERTICAL | Gravity.START);
    }

    public void setTextSize(int sp) {
        et_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextMedium() {
        NotoSansTextView.loadTypefaces(getContext());
        if (NotoSansTextView.mediumTypeface != null) {
            et_input.setTypeface(NotoSansTextView.mediumTypeface);
        } else {
            et_input.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Clears the message when resId is 0, otherwise shows that string as a plain hint.
     */
    public void setInfo(int resId) {
        setInfo(resId, null, false);
    }

    /**
     * Shows the string resId, or msg when resId is 0. With neither there is no message: the line
     * is hidden and the normal background comes back. isError draws the message in red and gives
     * the edit box the error background.
     */
    public void setInfo(int resId, String msg, boolean isError) {
        String text = resId != 0 ? getContext().getString(resId) : msg;
        if (TextUtils.isEmpty(text)) {
            tv_info.setText("");
            tv_info.setVisibility(GONE);
            et_input.setBackgroundResource(R.drawable.common_edittext_bg);
            return;
        }
        tv_info.setText(text);
        tv_info.setVisibility(VISIBLE);
        tv_info.setTextColor(isError ? Color.RED : Color.GRAY);
        et_input.setBackgroundResource(isError ? R.drawable.error_edittext_bg : R.drawable.common_edittext_bg);
    }

    /*
     * Every field inflates the same child ids, so the children must not save their own state:
     * the typed text is kept under this layout's id instead.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putString(STATE_TEXT, getText());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            et_input.setText(bundle.getString(STATE_TEXT));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
