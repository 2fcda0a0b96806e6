/*
 * Request that sends an id, a verification code and a type. The action goes to RequestObject, and
 * setRequest packs the three values into a private payload object that only this class can create.
 * Each call to setRequest replaces the previous payload.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class VerifyAccountAndMemberRequest extends RequestObject {
    /**
     * Named string constants for callers to use; nothing in this class reads them.
     */
    public static final String VERIFY_ACCOUNT = "VerifyAccount";
    public static final String FORGOT_PASSWORD = "ForgotPassword";
    public static final String CHANGE_PASSWORD = "ChangePassword";
    public static final String Delect_Account = "DelectAccount";

    private VerifyAccountRequest data;

    public VerifyAccountAndMemberRequest(String action) {
        super(action);
    }

    public void setRequest(String id, String verifyCode, String type) {
        data = new VerifyAccountRequest(id, verifyCode, type);
    }

    private class VerifyAccountRequest {
        private String id;
        private String verifyCode;
        private String type;

        public VerifyAccountRequest(String id, String verifyCode, String type) {
            this.id = id;
            this.verifyCode = verifyCode;
            this.type = type;
        }
    }
}
