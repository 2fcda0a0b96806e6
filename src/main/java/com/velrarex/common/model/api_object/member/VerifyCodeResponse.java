/*
 * Response whose data is a Token, the same type that getStoredToken rebuilds from storage.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class VerifyCodeResponse extends ResponseObject {
    private Token data;

    public Token getData() {
        return data;
    }
}
