/*
 * One order line for a points redemption: a product number and a quantity, set once by the
 * constructor, with no getters.
 */
package com.velrarex.common.model.api_object.redeem;

public class RedeemPointsOrder {
    private String redeemProdNo;
    private int qty;

    public RedeemPointsOrder(String redeemProdNo, int qty) {
        this.redeemProdNo = redeemProdNo;
        this.qty = qty;
    }
}
