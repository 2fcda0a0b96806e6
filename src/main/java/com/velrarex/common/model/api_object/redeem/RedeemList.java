/*
 * Wraps the list of point-redemption listings carried by a points-list response.
 */
package com.velrarex.common.model.api_object.redeem;

import java.util.List;

public class RedeemList {
    private List<RedeemPoints> redeemList;

    public List<RedeemPoints> getRedeemList() {
        return redeemList;
    }
}
