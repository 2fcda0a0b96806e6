/*
 * Response whose payload type is a private empty class, so getData gives callers only a presence
 * check.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class CancelOrderResponse extends ResponseObject {
	private CancelOrder data;
	
	public CancelOrder getData(){
		return data;
	}
	
    private class CancelOrder{
		
	}
}
