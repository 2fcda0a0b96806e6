/*
 * Request that places a points redemption. The action string goes to RequestObject. setData
 * bundles the listing number, receive method, order lines, recipient, address and store into the
 * data field.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.RequestObject;

import java.util.List;

public class RedeemPointsRequest extends RequestObject {
    private RedeemPointsRequestData data;

    public RedeemPointsRequest(String action) {
        super(action);
    }

    /**
     * Each call replaces data. orderList is stored as the same list reference, so later changes to
     * the caller's list show up in the request.
     */
    public void setData(String pointRedeemNo, String receiveWay, List<RedeemPointsOrder> orderList, String recipient, String address, String receiveStore) {
        this.data = new RedeemPointsRequestData(pointRedeemNo, receiveWay, orderList, recipient, address, receiveStore);
    }

    /**
     * A non-static inner class; in this file only setData creates one.
     */
    public class RedeemPointsRequestData {
        private String pointRedeemNo;
        private String receiveWay;
        private List<RedeemPointsOrder> orderList;
        private String recipient;
        private String address;
        private String receiveStore;

        public RedeemPointsRequestData(String pointRedeemNo, String receiveWay, List<RedeemPointsOrder> orderList, String recipient, String address, String receiveStore) {
            this.pointRedeemNo = pointRedeemNo;
            this.receiveWay = receiveWay;
            this.orderList = orderList;
            this.recipient = recipient;
            this.address = address;
            this.receiveStore = receiveStore;
        }
    }
}
