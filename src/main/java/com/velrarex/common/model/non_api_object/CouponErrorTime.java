package com.velrarex.common.model.non_api_object;

/**
 * How many times a wrong staff code was entered for one coupon. Kept in memory by AppUtil.
 */
public class CouponErrorTime {
    private String couponNumber;
    private int count;

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
