/*
 * Update-app request whose data object is created eagerly, so it is never null. Its input class
 * has no fields.
 */
package com.velrarex.common.model.api_object.home;

import com.velrarex.common.model.api_object.RequestObject;

public class UpdateAppRequest  extends RequestObject {

	private UpdateAppRequestInput data = new UpdateAppRequestInput();
	
	public UpdateAppRequest(String id) {
		super(id);
	}
	
	public UpdateAppRequestInput getData(){
		return data;
	}
	
	//內容是空的
	class UpdateAppRequestInput{
		
		public UpdateAppRequestInput(){}
		
	}

}
