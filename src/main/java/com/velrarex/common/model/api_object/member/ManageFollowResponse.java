/*
 * Response whose payload type is a private empty class, so getData gives callers only a presence
 * check.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class ManageFollowResponse extends ResponseObject {
	
	private ManageFollow data;
	
	public ManageFollow getData(){
		return data;
	}
	
    private class ManageFollow{
	}
}
