/*
 * Response exposing its UpdateAppData payload through getData. The payload is null until it is
 * populated.
 */
package com.velrarex.common.model.api_object.home;

import com.velrarex.common.model.api_object.ResponseObject;

public class UpdateAppResponse extends ResponseObject {

	private UpdateAppData data;
	
	public UpdateAppData getData(){
		return data;
	}
}
