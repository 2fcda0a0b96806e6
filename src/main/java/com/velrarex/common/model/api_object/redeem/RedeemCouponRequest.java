/*
 * Builds the request that redeems one coupon against a QR code. The action string goes to
 * RequestObject. setRequest packs the member ID, QR code number, coupon number, QR amount and QR
 * date into a RedeemCouponData and stores it as the data field. Until setRequest is called, data
 * stays null.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.RequestObject;

public class RedeemCouponRequest extends RequestObject {
    private RedeemCouponData data;

    public RedeemCouponRequest(String action) {
        super(action);
    }

    /**
     * Creates the request without an action argument; data stays null until setRequest runs.
     */
    public RedeemCouponRequest() {
    }

    /**
     * Each call builds a fresh RedeemCouponData and replaces the previous one, so the last call
     * wins. Every argument is stored unchecked, including the amount and date, which stay raw
     * strings.
     */
    public void setRequest(String memberID, String QRCodeNumber, String couponNo, String QRCodeAmount, String QRCodeDate) {
        this.data = new RedeemCouponData(memberID, QRCodeNumber, couponNo, QRCodeAmount, QRCodeDate);
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing RedeemCouponRequest; in
     * this file only setRequest creates one.
     */
    public class RedeemCouponData {
        private String memberID;
        private String qRCodeNumber;
        private String couponNo;
        private String qRCodeAmount;
        private String qRCodeDate;


        /**
         * Copies the five strings as given, with no parsing or null checks.
         */
        public RedeemCouponData(String memberID, String qRCodeNumber, String couponNo, String qRCodeAmount, String qRCodeDate) {
            this.memberID = memberID;
            this.qRCodeNumber = qRCodeNumber;
            this.couponNo = couponNo;
            this.qRCodeAmount = qRCodeAmount;
            this.qRCodeDate = qRCodeDate;
        }

        public String getMemberID() {
            return memberID;
        }

        public void setMemberID(String memberID) {
            this.memberID = memberID;
        }

        public String getqRCodeNumber() {
            return qRCodeNumber;
        }

        public void setqRCodeNumber(String qRCodeNumber) {
            this.qRCodeNumber = qRCodeNumber;
        }

        public String getCouponNo() {
            return couponNo;
        }

        public void setCouponNo(String couponNo) {
            this.couponNo = couponNo;
        }

        public String getqRCodeAmount() {
            return qRCodeAmount;
        }

        public void setqRCodeAmount(String qRCodeAmount) {
            this.qRCodeAmount = qRCodeAmount;
        }

        public String getqRCodeDate() {
            return qRCodeDate;
        }

        public void setqRCodeDate(String qRCodeDate) {
            this.qRCodeDate = qRCodeDate;
        }
    }
}
