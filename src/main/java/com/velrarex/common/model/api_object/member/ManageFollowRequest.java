/*
 * Follow-management request. setRequest stores action, type, subType and id, in that order, in a
 * new input object held as data, replacing any earlier one.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class ManageFollowRequest extends RequestObject {

	private ManageFollowInput data;
	
	public ManageFollowRequest(String id) {
		super(id);
	}
	
	/**
	 * All four arguments are positional strings, so swapping two of them still compiles.
	 */
	public void setRequest(String action,String type,String subType,String id){		
		data = new ManageFollowInput(action,type,subType,id);
	}
	
	class ManageFollowInput{
        private String action;
        private String type;
        private String subType;
        private String id;
		
		public ManageFollowInput(String action,String type,String subType,String id){
			this.action = action;
			this.type = type;
			this.subType = subType;
			this.id = id;
		}
	}
}
