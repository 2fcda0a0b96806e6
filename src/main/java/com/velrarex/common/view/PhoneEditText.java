/*
 * Builds a phone-number field from an area-code button, a one-line numeric input and an info
 * label, and checks the typed length against the chosen area code. selectedAreaCode starts at 852
 * and changes through the button's popup menu; after each choice the listener is told and the text
 * watcher is run again so the label follows the new rule. While typing, the label is hidden for
 * empty input or a matching length and shows a red per-code message otherwise. displayPhoneInfo,
 * isValidAreaCode and returnAreaCodeMsg let a caller run the same check on demand.
 */
package com.velrarex.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrarex.hk.R;

public class PhoneEditText extends LinearLayout {
    /**
     * These three fields are filled by ButterKnife.bind in init through PhoneEditText_ViewBinding,
     * and are null before that and after unbind.
     */
    @BindView(R.id.btn_area_code)
    Button btn_area_code;
    @BindView(R.id.et_input)
    NotoSansEditText et_input;
    @BindView(R.id.tv_info)
    NotoSansTextView tv_info;
    public interface Listener {
        void onSelectAreaCode(int areaCode);
    }

    /**
     * Kept for building the PopupMenu and looking up area-code strings in onClickAreaCode.
     */
    Context context;
    Listener listener;
    /**
     * Picks the length rule: 86 needs 11 characters, 852 and 853 need 8, 886 needs 10; any other
     * value matches no case in the watcher.
     */
    int selectedAreaCode = 852;
    /**
     * Held in a field so onClickAreaCode can call onTextChanged on it directly to re-check the
     * current text.
     */
    TextWatcher textWatcher;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PhoneEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.phone_edittext_layout, this);
        // Binding has to come after inflation, because it looks the three views up among the
        // children just inflated.
        ButterKnife.bind(this);
        et_input.setHint(R.string.member_register_fragment_et_phone_number);
        et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_input.setLines(1);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input clears and hides the label instead of flagging it; the empty case
                // gets a message only from displayPhoneInfo.
                if (s.length() == 0) {
                    tv_info.setText("");
                    tv_info.setVisibility(GONE);
                } else {
                    // Example: with 852 selected, 7 characters show the HK message in red, 8 hide
                    // it and 9 show it again. A code outside these four cases leaves the label as
                    // it was.
                    switch (selectedAreaCode) {
                        case 86://中國
                            if (s.length() < 11 || s.length() > 11) {
                                tv_info.setText(R.string.member_register_fragment_et_mobile_phone_format_cn);
                                tv_info.setVisibility(VISIBLE);
                                tv_info.setTextColor(Color.RED);
                            } else {
                                tv_info.setText("");
                                tv_info.setVisibility(GONE);
                            }
                            break;
                        case 852://香港
                            if (s.length() < 8 || s.length() > 8) {
                                tv_info.setText(R.string.member_register_fragment_et_mobile_phone_format_hk);
                                tv_info.setVisibility(VISIBLE);
                                tv_info.setTextColor(Color.RED);
                            } else {
                                tv_info.setText("");
                                tv_info.setVisibility(GONE);
                            }
                            break;
                        case 886://台灣
                            if (s.length() < 10 || s.length() > 10) {
                                tv_info.setText(R.string.member_register_fragment_et_mobile_phone_format_tw);
                                tv_info.setVisibility(VISIBLE);
                                tv_info.setTextColor(Color.RED);
                            } else {
                                tv_info.setText("");
                                tv_info.setVisibility(GONE);
                            }
                            break;
                        case 853://澳門
                            if (s.length() < 8 || s.length() > 8) {
                                tv_info.setText(R.string.member_register_fragment_et_mobile_phone_format_mc);
                                tv_info.setVisibility(VISIBLE);
                                tv_info.setTextColor(Color.RED);
                            } else {
                                tv_info.setText("");
                                tv_info.setVisibility(GONE);
                            }
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_input.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.btn_area_code)
    public void onClickAreaCode(View v) {
        // The menu is rebuilt from popup_area_code on each click; each known item sets both the
        // button text and the code.
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.popup_area_code);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_hk:
                        btn_area_code.setText(context.getString(R.string.member_register_fragment_select_area_code_hk));
                        selectedAreaCode = 852;
                        break;
                    case R.id.menu_mc:
                        btn_area_code.setText(context.getString(R.string.member_register_fragment_select_area_code_mc));
                        selectedAreaCode = 853;
                        break;
                    case R.id.menu_cn:
                        btn_area_code.setText(context.getString(R.string.member_register_fragment_select_area_code_cn));
                        selectedAreaCode = 86;
                        break;
                    case R.id.menu_tw:
                        btn_area_code.setText(context.getString(R.string.member_register_fragment_select_area_code_tw));
                        selectedAreaCode = 886;
                        break;
                    default:
                        // An unknown item returns false and changes neither the code, the listener
                        // nor the label.
                        return false;
                }
                selectedAreaCode = selectedAreaCode;
                // The listener hears the new code, then the watcher is called directly with the
                // current text so the label reflects the new length rule without waiting for
                // typing; the watcher ignores start, before and count, so zeros are passed.
                if (listener != null) {
                    listener.onSelectAreaCode(selectedAreaCode);
                }
                //刷新
                textWatcher.onTextChanged(et_input.getText(), 0, 0, 0);
                return true;
            }
        });
        popup.show();
    }

    public void displayPhoneInfo() {
        // Three outcomes: empty input shows the input's hint in red, a length matching the code
        // hides the label, and anything else shows the message from returnAreaCodeMsg, whose
        // branch leaves the label's colour as last set.
        if (et_input.isEmpty()) { //手機號碼輸入框沒有輸入內容
            tv_info.setVisibility(VISIBLE);
            tv_info.setTextColor(Color.RED);
            tv_info.setText(et_input.getHint());
        } else if (isValidAreaCode()) {//手機號碼格式正確
            tv_info.setVisibility(GONE);
            tv_info.setText("");
        } else {//其他則顯示提示詞
            tv_info.setVisibility(VISIBLE);
            // returnAreaCodeMsg gives a string resource id, so this goes through the resource
            // overload of setText.
            tv_info.setText(returnAreaCodeMsg(et_input.getText(), selectedAreaCode));
        }
    }

    public boolean isEmpty() {
        // Only leading whitespace is stripped; input of nothing but spaces is all leading
        // whitespace and counts as empty, while " 1" does not.
        CharSequence s = et_input.getText().toString().replaceFirst("^\\s*", "");
        return s.length() == 0;
    }

    /**
     * Same length rule as the watcher, as a boolean; the >= and <= pair means exactly equal.
     * Whitespace counts toward the length here, unlike in isEmpty, and any other code returns
     * false.
     */
    public boolean isValidAreaCode() {
        CharSequence s = et_input.getText().toString();
        switch (selectedAreaCode) {
            case 86://中國
                return s.length() >= 11 && s.length() <= 11;
            case 852://香港
                return s.length() >= 8 && s.length() <= 8;
            case 886://台灣
                return s.length() >= 10 && s.length() <= 10;
            case 853://澳門
                return s.length() >= 8 && s.length() <= 8;
            default:
                return false;
        }
    }

    /**
     * return phone number content length error resId
     */
    public int returnAreaCodeMsg(CharSequence s, int areaCode) {
        // no breaks: each case falls through to the next length check
        switch (areaCode) {
            // Trace: 852 with 9 characters fails the first check and returns the HK message; with
            // 8 characters the 852 and 853 checks pass and the 886 check returns the TW message.
            // Only 86 with exactly 11 reaches the break and the final return.
            case 852://香港
                if (s.length() < 8 || s.length() > 8){
                    return R.string.member_register_fragment_et_mobile_phone_format_hk;
                }
            case 853://澳門
                if (s.length() < 8 || s.length() > 8){
                    return R.string.member_register_fragment_et_mobile_phone_format_mc;
                }
            case 886://台灣
                if (s.length() < 10 || s.length() > 10){
                    return R.string.member_register_fragment_et_mobile_phone_format_tw;
                }
            case 86://中國
                if (s.length() < 11 || s.length() > 11){
                    return R.string.member_register_fragment_et_mobile_phone_format_cn;
                }
                break;
            default:
                return R.string.member_register_fragment_et_mobile_phone_format_hk;//default display string_hk
        }
        return R.string.member_register_fragment_et_mobile_phone_format_hk;
    }

    /**
     * Returns the input text as typed, without trimming and without the area code.
     */
    public String getText() {
        return et_input.getText().toString();
    }

    public void setText(String text) {
        et_input.setText(text);
    }

    /**
     * Changes only the button text; selectedAreaCode stays as it was, so the length rule does not
     * follow this label.
     */
    public void setButtonText(int resId) {
        btn_area_code.setText(resId);
    }
}
