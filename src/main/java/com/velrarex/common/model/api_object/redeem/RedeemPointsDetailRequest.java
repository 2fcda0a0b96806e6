/*
 * Request for a redemption listing's product details. The action string goes to RequestObject, and
 * setData stores the listing number, customer number and a sorting value as the data field.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.RequestObject;

public class RedeemPointsDetailRequest extends RequestObject {
    private RedeemPointsDetailRequestData data;

    public RedeemPointsDetailRequest(String action) {
        super(action);
    }

    /**
     * Each call replaces data. Sorting is passed through as an int with no range check.
     */
    public void setData(String pointRedeemNo, String custNo, int sorting) {
        this.data = new RedeemPointsDetailRequestData(pointRedeemNo, custNo, sorting);
    }

    public class RedeemPointsDetailRequestData {
        private String pointRedeemNo;
        private String custNo;
        private int sorting;

        public RedeemPointsDetailRequestData(String pointRedeemNo, String custNo, int sorting) {
            this.pointRedeemNo = pointRedeemNo;
            this.custNo = custNo;
            this.sorting = sorting;
        }
    }
}
