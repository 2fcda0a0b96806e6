/*
 * Holds one purchase record with every field kept as text, and totals a list of records by
 * multiplying each record's quantity by its unit price.
 */
package com.velrarex.common.model.api_object;

import java.util.List;

public class Buy {
    private String BuyDate;
    private String BuyTime;
    private String StoreName;
    private String CounterName;
    private String RedeemuctName;
    private String BuyQty;
    private String UnitPrice;
    private String Invoice;
    private String S_NO;
    private String SH_ID;
    private String P_NO;
    private String SL_INVAMT;
    private String DSC_AMT;
    private String POINT;

    /**
     * Sets only date, time, store, item name, quantity, unit price and point, so counter name,
     * invoice and the upper-case code fields stay null for objects built here.
     */
    public Buy(String buyDate, String buyTime, String storeName, String redeemuctName, String buyQty, String unitPrice, String POINT) {
        this.BuyDate = buyDate;
        this.BuyTime = buyTime;
        this.StoreName = storeName;
        this.RedeemuctName = redeemuctName;
        this.BuyQty = buyQty;
        this.UnitPrice = unitPrice;
        this.POINT = POINT;
    }

    /**
     * Parses each record's quantity and unit price from text and multiplies them: quantity "2" at
     * price "15.5" adds 31.0. An empty list gives 0, and text that is not a number throws
     * NumberFormatException.
     */
    public static double calculateSum(List<Buy> buyList) {
        double sum = 0;
        for (Buy buy : buyList) {
            sum += Double.valueOf(buy.getBuyQty()) * Double.valueOf(buy.getUnitPrice());
        }
        return sum;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public String getBuyTime() {
        return BuyTime;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getCounterName() {
        return CounterName;
    }

    public String getRedeemuctName() {
        return RedeemuctName;
    }


    public String getBuyQty() {
        return BuyQty;
    }


    public String getUnitPrice() {
        return UnitPrice;
    }

    public String getInvoice() {
        return Invoice;
    }

    public String getS_NO() {
        return S_NO;
    }

    public String getSH_ID() {
        return SH_ID;
    }

    public String getP_NO() {
        return P_NO;
    }

    public String getSL_INVAMT() {
        return SL_INVAMT;
    }

    public String getDSC_AMT() {
        return DSC_AMT;
    }

    public String getPOINT() {
        return POINT;
    }
}
