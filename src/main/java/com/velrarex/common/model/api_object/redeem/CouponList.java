/*
 * Wraps the list of coupon entries that a coupon-list response carries in its data field.
 */
package com.velrarex.common.model.api_object.redeem;

import java.util.List;

/**
 * 抵用券類型列表
 */
public class CouponList {

    private List<RedeemCoupon> couponTypeList;

    public List<RedeemCoupon> getCouponTypeList() {
        return couponTypeList;
    }
}
