/*
 * Physical member card record from the card response: card number, name, sex, a message and a
 * status, each with a getter and a setter.
 */
package com.velrarex.common.model.api_object.member;

	public class MemberPhysicalCard {
		/**
		 * Field names start with capitals, so a name-based serializer reads and writes CardNo,
		 * Name, Sex, Message and Status as written.
		 */
		private String CardNo;
		// 會員姓名
	    private String Name;
	    // 會員性別
	    private String Sex;
	    private String Message;
		
		// 紙本/虛擬卡
	    private String Status;
	    
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		
		public String getSex() {
			return Sex;
		}
		public void setSex(String sex) {
			Sex = sex;
		}
		
		public String getCardNo() {
			return CardNo;
		}
		public void setCardNo(String cardNo) {
			CardNo = cardNo;
		}
		
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			Message = message;
		}
		
	}
