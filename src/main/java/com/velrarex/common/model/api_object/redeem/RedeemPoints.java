/*
 * Describes one point-redemption listing: its title, image, point cost, extra item count, type and
 * status codes with their display names, and its redemption window in two date formats. Every
 * value is held as a String, counts and codes included, so callers must parse numbers themselves.
 * The class exposes getters only and has no constructor or setters.
 */
package com.velrarex.common.model.api_object.redeem;

public class RedeemPoints {
    private String PointRedeemNo;   //兌換點數編號
    private String ImageUrl;        //圖片
    private String MainTitle;       //主旨
    private String Point;           //點數
    private String Plus;            //＋商品數量
    private String RedeemType;      //1:百貨公司  2:活動日程  3:確認中  4:活動現場
    private String RedeemTypeName;  //百貨公司.活動日程.確認中.活動現場
    private String StatusCode;      //1:預告 2:開始 3:結束 4:不限
    private String StatusName;      //預告、開始、結束
    private String RedeemStartDate; //兌換開始日(YYYYMMDD)
    private String RedeemEndDate;   //兌換結束日(YYYYMMDD)
    private String FormatStartDate; //兌換開始日(YYYY-MM-DD)
    private String FormatEndDate;   //兌換結束日(YYYY-MM-DD)

    public String getPointRedeemNo() {
        return PointRedeemNo;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getMainTitle() {
        return MainTitle;
    }

    /**
     * Point is a String; it must be parsed before any arithmetic, and parsing a non-numeric value
     * fails.
     */
    public String getPoint() {
        return Point;
    }

    public String getPlus() {
        return Plus;
    }

    public String getRedeemType() {
        return RedeemType;
    }

    public String getRedeemTypeName() {
        return RedeemTypeName;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public String getStatusName() {
        return StatusName;
    }

    /**
     * Each date exists in both YYYYMMDD and YYYY-MM-DD form; nothing here converts between them,
     * so each form is returned as it was stored.
     */
    public String getRedeemStartDate() {
        return RedeemStartDate;
    }

    public String getRedeemEndDate() {
        return RedeemEndDate;
    }

    public String getFormatStartDate() {
        return FormatStartDate;
    }

    public String getFormatEndDate() {
        return FormatEndDate;
    }
}
