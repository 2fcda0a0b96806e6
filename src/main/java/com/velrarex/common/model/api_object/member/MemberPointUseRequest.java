/*
 * Point usage history request. setRequest stores a start date and an end date in a new input
 * object held as data, which stays null until that call.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class MemberPointUseRequest extends RequestObject {

	private MemerPointUseInput data;
	
	public MemberPointUseRequest(String id) {
		super(id);
	}
	
	/**
	 * The dates are plain strings passed through unchanged, so their format is whatever the caller
	 * supplies.
	 */
	public void setRequest(String startDate, String endDate){
		data = new MemerPointUseInput(startDate, endDate);
	}
	
	class MemerPointUseInput{
		
        private String startDate;//起始日期
        private String endDate;//結束日期
		
		public MemerPointUseInput(String startDate,String endDate){
			this.startDate = startDate;
			this.endDate= endDate;
		}
	}
}
