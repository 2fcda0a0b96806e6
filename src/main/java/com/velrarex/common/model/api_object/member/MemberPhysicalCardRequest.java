/*
 * Physical card request that carries a MemberAccount as data. It is set at construction, can be
 * replaced with setData, and is held by reference.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class MemberPhysicalCardRequest extends RequestObject {

	private MemberAccount data;

	public MemberPhysicalCardRequest(String id, MemberAccount data) {
		super(id);
		this.data = data;
	}

	public MemberAccount getData() {
		return data;
	}

	public void setData(MemberAccount data) {
		this.data = data;
	}
}
