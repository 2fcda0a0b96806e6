/*
 * Invoice-based point-earning record. fromDelimiterString builds one from a pipe-separated string
 * and reformats its date through TimeUtil; the three-argument constructor builds one from ready
 * parts.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.lib.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class EarnPoint{
	private String memberID;
	private String action;
	private String invNo;
	private String invAmt;
	private String invTxDate;
	
	public EarnPoint(){}
	
	public EarnPoint(String invNo, String invAmt, String invTxDate){
		this.invNo = invNo;
		this.invAmt = invAmt;
		this.invTxDate = invTxDate;
	}
	
	public static EarnPoint fromDelimiterString(String str){
		// Pattern.quote is needed because a bare | in a regex means alternation and would split
		// between every character. A null str fails here, outside the try.
		String[] strArr = str.split(Pattern.quote("|"));
		try{
			// Field order is invoice number, date, amount. substring(1) drops the first character
			// of the amount, so a third field of "#500" yields "500".
			EarnPoint earnPoint = new EarnPoint(strArr[0], strArr[2].substring(1), 
					TimeUtil.toFormat(new SimpleDateFormat("yyyy-MM-dd"), TimeUtil.SERVER_DATE_FORMAT, strArr[1]));
			return earnPoint;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getInvNo() {
		return invNo;
	}
	public void setInvNo(String invNo) {
		this.invNo = invNo;
	}
	public String getInvAmt() {
		return invAmt;
	}
	public void setInvAmt(String invAmt) {
		this.invAmt = invAmt;
	}
	public String getInvTxDate() {
		return invTxDate;
	}
	public void setInvTxDate(String invTxDate) {
		this.invTxDate = invTxDate;
	}
}
