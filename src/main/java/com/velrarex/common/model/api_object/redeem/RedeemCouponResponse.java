/*
 * Response for a coupon redemption; it adds no fields to ResponseObject.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.ResponseObject;

public class RedeemCouponResponse extends ResponseObject {
}
