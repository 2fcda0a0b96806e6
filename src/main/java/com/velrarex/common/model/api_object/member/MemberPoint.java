/*
 * Member point summary: card identity, last purchase and point expiry dates, today's accumulation
 * figures, and a list of Expire entries. getLoginMemberPoint rebuilds one from JSON kept in
 * SharedPreferencesDataManager, but only while a member account is stored. The card kind checks
 * compare cardKind against XH and XB.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.Expire;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;

import java.util.List;

public class MemberPoint {
	private String custNo;
	// 卡種代號
	private String cardKind;
	// 分區代號
	private String cardArea;
	// 網路卡號
	private String cardNo;
	// 最後消費日期
	private String lastBuydate;
	// 點數到期日
	private String cardEndDate;
	// 本日點數加計起日
	private String addStartDate;
	// 本日點數加計起日累計值
	private String addMoney;
	// 本日點數加計起日累計次數
	private String addCount;
	// 本日點數加計起日累計點數
	private int addPoint;
	// 清空日期
	private List<Expire> expires;
	
    /**
     * This constructor sets only the date, accumulation and expiry fields; custNo, cardKind,
     * cardArea and cardNo stay null unless deserialization fills them.
     */
    public MemberPoint(String lastBuydate, String cardEndDate,
			String addStartDate, String addMoney, String addCount,
			int addPoint, List<Expire> expires) {
		super();
		this.lastBuydate = lastBuydate;
		this.cardEndDate = cardEndDate;
		this.addStartDate = addStartDate;
		this.addMoney = addMoney;
		this.addCount = addCount;
		this.addPoint = addPoint;
		this.expires = expires;
	}
    
    public static MemberPoint getLoginMemberPoint(){
    	// Without a stored account, the method returns null and never reads the stored point JSON.
    	if(SharedPreferencesDataManager.getMemberAccount()!=null){
    	   return GsonHelper.fromJson(SharedPreferencesDataManager.getMemberPoint(), MemberPoint.class);
    	}    	
    	
		return null;
    }

	public String getLastBuydate() {
		return lastBuydate;
	}

	public String getCardEndDate() {
		return cardEndDate;
	}

	public String getAddStartDate() {
		return addStartDate;
	}

	public String getAddMoney() {
		return addMoney;
	}

	public String getAddCount() {
		return addCount;
	}

	public int getAddPoint() {
		return addPoint;
	}

	public List<Expire> getExpires() {
		return expires;
	}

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
	
	public boolean isXHBCard() {
		// equals is called on cardKind, so a null kind, as left by the constructor, throws
		// NullPointerException in all three checks.
		return this.getCardKind().equals("XH") || this.getCardKind().equals("XB");
	}
	
	public boolean isXHCard(){
		return this.getCardKind().equals("XH");
	}
	
	public boolean isXBCard(){
		return this.getCardKind().equals("XB");
	}

}
