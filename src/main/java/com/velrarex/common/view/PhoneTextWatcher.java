/*
 * Text watcher that checks a phone number's length against an area code and reports the result
 * through an EdittextWithInfoLayout's info line. selectedAreaCode is public and read on every
 * change, so a caller can switch the rule by assigning it. The two static helpers apply the same
 * rule on demand: isValidAreaCode answers yes or no, and returnAreaCodeMsg picks the message
 * resource.
 */
package com.velrarex.common.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.velrarex.hk.R;

public class PhoneTextWatcher implements TextWatcher {
    EdittextWithInfoLayout edittext;
    /**
     * Codes with a rule are 86 (11 characters), 852 and 853 (8) and 886 (10); any other value
     * leaves the info line untouched on edits.
     */
    public int selectedAreaCode;


    public PhoneTextWatcher(EdittextWithInfoLayout v,int code){
        edittext = v;
        selectedAreaCode=code;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() == 0){
            // The same setInfo(0) call handles both empty and correct-length input; only a wrong
            // length passes a message id.
            edittext.setInfo(0);
        }
        else {
            // Example: with 886, 9 characters send the TW message and 10 send setInfo(0).
            switch (selectedAreaCode) {
                case 86://中國
                    if (s.length() < 11 || s.length() > 11) {
                        edittext.setInfo(R.string.member_register_fragment_et_mobile_phone_format_cn,null,true);
                    } else {
                        edittext.setInfo(0);
                    }
                    break;
                case 852://香港
                    if (s.length() < 8 || s.length() > 8) {
                        edittext.setInfo(R.string.member_register_fragment_et_mobile_phone_format_hk,null,true);
                    } else {
                        edittext.setInfo(0);
                    }
                    break;
                case 886://台灣
                    if (s.length() < 10 || s.length() > 10) {
                        edittext.setInfo(R.string.member_register_fragment_et_mobile_phone_format_tw,null,true);
                    } else {
                        edittext.setInfo(0);
                    }
                    break;
                case 853://澳門
                    if (s.length() < 8 || s.length() > 8) {
                        edittext.setInfo(R.string.member_register_fragment_et_mobile_phone_format_mc,null,true);
                    } else {
                        edittext.setInfo(0);
                    }
                    break;
            }
        }
    }

    /**
     * Passes only an exactly equal length; s is used without a null check, and unknown codes
     * return false.
     */
    public static boolean isValidAreaCode(CharSequence s,int selectedAreaCode) {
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
    public static int returnAreaCodeMsg(CharSequence s, int areaCode) {
        // no breaks: each case falls through to the next length check
        switch (areaCode) {
            // Here 853 comes before 852, the reverse of PhoneEditText's copy. Trace: 853 with 8
            // characters passes both 8-character checks, then the 886 check returns the TW
            // message; only 86 with exactly 11 reaches the break and the final HK return.
            case 853://澳門
                if (s.length() < 8 || s.length() > 8){
                    return R.string.member_register_fragment_et_mobile_phone_format_mc;
                }
            case 852://香港
                if (s.length() < 8 || s.length() > 8){
                    return R.string.member_register_fragment_et_mobile_phone_format_hk;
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

    @Override
    public void afterTextChanged(Editable s) {

    }
}
