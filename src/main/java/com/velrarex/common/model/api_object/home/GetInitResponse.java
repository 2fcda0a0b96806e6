/*
 * Response whose data field holds the parsed GetInit result, read through getData.
 */
package com.velrarex.common.model.api_object.home;

import com.velrarex.common.model.api_object.ResponseObject;

public class GetInitResponse extends ResponseObject{
    private GetInit data;
	
	public GetInit getData(){
		return data;
	}
}
