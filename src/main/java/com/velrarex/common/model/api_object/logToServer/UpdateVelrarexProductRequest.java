/*
 * Product-page log request. setRequest stores a product id and a boolean flag in a new parameter
 * object held as data.
 */
package com.velrarex.common.model.api_object.logToServer;

import com.velrarex.common.model.api_object.RequestObject;

/***
 *     	依eslite_product_id打LOG (產品頁)
 */
public class UpdateVelrarexProductRequest extends RequestObject {

	private UpdateVelrarexProductInputParam data;
	
	public UpdateVelrarexProductRequest(String id) {
		super(id);
	}
	
	public void setRequest(String id,boolean isApp){
		data = new UpdateVelrarexProductInputParam(id,isApp);
	}
	
	public class UpdateVelrarexProductInputParam{
		
		private String productId;
		
		private boolean isLog;		
		
		/**
		 * The isApp argument is stored in the field isLog, so the flag travels under that name.
		 */
		public UpdateVelrarexProductInputParam(String productId,boolean isApp){
			this.productId = productId;
			this.isLog = isApp;
		} 
		
		/**
		 * The no-argument constructor leaves productId null and isLog false.
		 */
		public UpdateVelrarexProductInputParam(){}
		
		public String getProductId() {
			return productId;
		}

		public boolean isLog() {
			return isLog;
		}

	}
}
