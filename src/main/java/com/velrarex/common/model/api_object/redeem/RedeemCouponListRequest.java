/*
 * Request for a member's coupon list. The action string goes to RequestObject, and the member
 * account travels as the data field.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.member.MemberAccount;

public class RedeemCouponListRequest extends RequestObject {

    private MemberAccount data;

    /**
     * Stores the given account as is, with no null check.
     */
    public RedeemCouponListRequest(String action, MemberAccount data) {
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
