/*
 * Response whose data holds a single public Code string, read through getData().Code.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class UserRecommendCodeResponse extends ResponseObject {
    private UserRecommendCode data;

    public UserRecommendCode getData() {
        return data;
    }

    public class UserRecommendCode {
        public String Code = "";
    }
}
