/*
 * Profile request. setRequest wraps an account id in a new GetProfileRequestData held as data,
 * which stays null until that call.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class GetProfileRequest extends RequestObject {

	private GetProfileRequestData data;
	
	public GetProfileRequest(String id) {
		super(id);
	}
	
	public void setRequest(String accountId){
		data = new GetProfileRequestData(accountId);
	}
	
	public class GetProfileRequestData{
		
		private String accountId;
		
		public GetProfileRequestData(String accountId){
			this.accountId = accountId;
		}
	}
}
