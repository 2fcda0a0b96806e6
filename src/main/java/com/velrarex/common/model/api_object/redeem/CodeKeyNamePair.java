/*
 * Holds one code key and its name as read from a response, exposed through getters only.
 */
package com.velrarex.common.model.api_object.redeem;

public class CodeKeyNamePair {
    private String codeKey;
    private String code_Name;

    public String getCodeKey() {
        return codeKey;
    }

    public String getCode_Name() {
        return code_Name;
    }
}
