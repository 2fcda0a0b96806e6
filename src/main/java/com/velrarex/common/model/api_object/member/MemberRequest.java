/*
 * Request that carries one MemberAccount as its data, along with the action string passed to
 * RequestObject's constructor; setData can swap the account after construction.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class MemberRequest extends RequestObject {
    private MemberAccount data;

    public MemberRequest(String action, MemberAccount data) {
        super(action);
        this.data = data;
    }

    public MemberAccount getData() {
        return data;
    }

    public void setData(MemberAccount data) {
        this.data = data;
    }
}
