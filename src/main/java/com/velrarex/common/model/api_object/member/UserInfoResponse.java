/*
 * Response carrying a UserInfo as data; the class never assigns data itself.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class UserInfoResponse extends ResponseObject {
    private UserInfo data;

    public UserInfo getData(){
        return data;
    }
}
