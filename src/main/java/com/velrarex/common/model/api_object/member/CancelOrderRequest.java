/*
 * Cancel-order request. setRequest wraps an order number in a package-private input object held as
 * data, whose field is named OrderNo.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class CancelOrderRequest extends RequestObject {
	private CancelOrderInput data;
	
	public CancelOrderRequest(String id) {
		super(id);
	}
	
	public void setRequest(String orderNo){
		data = new CancelOrderInput(orderNo);
	}
	
	class CancelOrderInput{
		
		private String OrderNo;
		
		public CancelOrderInput(String OrderNo){
			this.OrderNo = OrderNo;
		}
		
		
	}
}
