/*
 * Response whose data exposes only a userName. Neither data nor userName has a setter, so both
 * stay null unless they are filled from outside these classes.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class VerifyAccountAndMemberResponse extends ResponseObject {
    private VerifyAccountAndMemberResponseData data;

    public VerifyAccountAndMemberResponseData getData() {
        return data;
    }

    public class VerifyAccountAndMemberResponseData {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
