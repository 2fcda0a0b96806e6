/*
 * Response whose data field carries a RedeemList of point-redemption listings.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.ResponseObject;

public class RedeemPointsListResponse extends ResponseObject {
    private RedeemList data;

    public RedeemList getData() {
        return data;
    }
}
