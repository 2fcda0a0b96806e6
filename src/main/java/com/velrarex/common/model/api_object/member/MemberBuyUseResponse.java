/*
 * Purchase history response: data holds card identity fields (customer number, area, card number,
 * kind) and the list of MemberBuyUse lines, which MemberBuyUse.calculateSum can total.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.List;

public class MemberBuyUseResponse extends ResponseObject {

	private MemberBuyUseData data;
	
	public MemberBuyUseData getData(){
		return data;
	}
	
	public class MemberBuyUseData{
	    private String custNo;
	    private String cardArea;
	    private String cardNo;
	    private String cardKind;
	    private List<MemberBuyUse> buys;
	    
		
		public String getCustNo() {
			return custNo;
		}
		
		public String getCardArea() {
			return cardArea;
		}
		
		public String getCardNo() {
			return cardNo;
		}
		
		public String getCardKind() {
			return cardKind;
		}
		
		/**
		 * The list is returned directly, so changes by the caller alter this response.
		 */
		public List<MemberBuyUse> getBuys() {
			return buys;
		}
		
	}
}
