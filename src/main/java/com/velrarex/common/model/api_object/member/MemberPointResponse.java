/*
 * Response holding one MemberPoint in a public data field, which can be set by the constructor or
 * by setData.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class MemberPointResponse extends ResponseObject {
    public MemberPointResponse(MemberPoint data) {
		super();
		this.data = data;
	}

	public MemberPoint data;

	public MemberPoint getData() {
		return data;
	}

	public void setData(MemberPoint data) {
		this.data = data;
	}

}
