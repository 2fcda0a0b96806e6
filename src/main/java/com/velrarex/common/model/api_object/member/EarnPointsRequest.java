/*
 * Earn-points request whose data is the EarnPoint given at construction, held by reference.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class EarnPointsRequest extends RequestObject{
	private EarnPoint data;

	public EarnPointsRequest(String id, EarnPoint earnPoint) {
		super(id);
		data = earnPoint;
	}
}
