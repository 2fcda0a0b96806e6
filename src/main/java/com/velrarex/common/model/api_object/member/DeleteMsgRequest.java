/*
 * Delete-message request. setRequest wraps an array of notification ids, named
 * NotificationIgnoreId, in a new DeleteMsg held as data.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class DeleteMsgRequest extends RequestObject {
    private DeleteMsg data;

	public DeleteMsgRequest(String id) {
		super(id);
	}
	
	public void setRequest(String[] idList){
		data = new DeleteMsg(idList);
	}
	
	public class DeleteMsg{
		private String[] NotificationIgnoreId;
		
		public DeleteMsg(String[] id){
			// The array is held by reference, so later edits by the caller show through.
			this.NotificationIgnoreId = id;
		}
	}
}
