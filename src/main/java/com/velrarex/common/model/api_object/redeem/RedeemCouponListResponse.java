/*
 * Response whose data field carries a CouponList, on top of what ResponseObject provides.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.ResponseObject;

public class RedeemCouponListResponse extends ResponseObject {

    private CouponList data;

    public CouponList getData() {
        return data;
    }

}
