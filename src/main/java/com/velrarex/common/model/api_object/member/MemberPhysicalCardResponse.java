/*
 * Response whose data holds one MemberPhysicalCard, returned as is by getData.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class MemberPhysicalCardResponse extends ResponseObject {

	private MemberPhysicalCard data;

	public MemberPhysicalCard getData(){
		return data;
	}
}
