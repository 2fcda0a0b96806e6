/*
 * Response for placing a points redemption; it adds no fields to ResponseObject.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.ResponseObject;

public class RedeemPointsResponse extends ResponseObject {
}
