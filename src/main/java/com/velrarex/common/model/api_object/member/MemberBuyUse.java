/*
 * One purchase line from member purchase history, with every value kept as a string. calculateSum
 * totals the unit prices of a list.
 */
package com.velrarex.common.model.api_object.member;

import java.util.List;

public class MemberBuyUse {
    private String buyDate;
    private String buyTime;
    private String storeName;
    private String counterName;
    private String redeemuctName;
    private String buyQty;
    private String unitprice;
    private String invoice;
    private String s_No;
    private String sh_Id;
    private String p_No;
    private String sl_invamt;
    private String des_Amt;
    private String point;
    
    
    /**
     * Each unitprice is parsed with Double.valueOf, so a null or non-numeric price throws and
     * aborts the sum, while an empty list gives 0. buyQty is not applied. Example: prices "120"
     * and "80.5" sum to 200.5.
     */
    public static double calculateSum(List<MemberBuyUse> list){
    	double sum = 0;
    	for(MemberBuyUse use : list){
    		sum += Double.valueOf(use.getUnitprice());
    	}
    	return sum;
    }
    
	public String getBuyDate() {
		return buyDate;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public String getStoreName() {
		return storeName;
	}
	public String getCounterName() {
		return counterName;
	}
	public String getRedeemuctName() {
		return redeemuctName;
	}
	public String getBuyQty() {
		return buyQty;
	}
	public String getUnitprice() {
		return unitprice;
	}
	public String getInvoice() {
		return invoice;
	}
	public String getS_No() {
		return s_No;
	}
	public String getSh_Id() {
		return sh_Id;
	}
	public String getP_No() {
		return p_No;
	}
	public String getSl_invamt() {
		return sl_invamt;
	}
	public String getDes_Amt() {
		return des_Amt;
	}
	public String getPoint() {
		return point;
	}
	
	

}
