/*
 * Describes one coupon as the server returns it, with Chinese and English texts, a status string,
 * a coupon number and a validity window. It also offers status tests, and static filters that
 * split a list of coupons by status. The status tests compare case-insensitively against the
 * private constants, while isOutsideCoupon matches redeemType exactly. Each filter builds a new
 * list and keeps the input order. FlipItem pairs a coupon with a front/back flag.
 */
package com.velrarex.common.model.api_object.redeem;

import java.util.ArrayList;
import java.util.List;

/**
 * 兌換抵用券
 */
@SuppressWarnings("unused")
public class RedeemCoupon {

    /**
     * 抵用券狀態：有效狀態
     */
    private static final String STATUS_ACTIVE = "ACTIVE";
    /**
     * 抵用券狀態：即將到期
     */
    private static final String STATUS_ABOUTTOEXPIRE = "ABOUTTOEXPIRE";
    /**
     * 抵用券狀態：使用完畢狀態
     */
    private static final String STATUS_USED = "USED";
    /**
     * 抵用券狀態：過期狀態
     */
    private static final String STATUS_EXPIRED = "EXPIRED";
    /**
     * 抵用券類型：站外抵用券
     */
    private static final String REDEEM_TYPE_OUTSIDE_COUPON = "OutsideCoupon";

    /**
     * 抵用券類型，代表同一批的抵用券
     */
    private String couponType;
    /**
     * OutsideCoupon 是外部抵用券
     */
    private String redeemType;
    /**
     * 抵用券中文名稱
     */
    private String nameZH;
    /**
     * 抵用券英文名稱
     */
    private String nameEN;
    /**
     * 抵用券中文內容
     */
    private String contentZH;
    /**
     * 抵用券英文內容
     */
    private String contentEN;
    /**
     * 抵用券中文訊息
     */
    private String messageZH;
    /**
     * 抵用券英文訊息
     */
    private String messageEN;
    /**
     * 抵用券中文圖片：可能為 null
     */
    private String imageZH;
    /**
     * 抵用券英文圖片：可能為 null
     */
    private String imageEN;
    /**
     * 抵用券狀態
     */
    private String status;
    /**
     * 抵用券資料編碼
     */
    private String couponNo;
    /**
     * 抵用券開始日，格式 YYYYMMDD
     */
    private String validFrom;
    /**
     * 抵用券結束日，格式 YYYYMMDD
     */
    private String validTo;

    /**
     * Requires a non-null status, since equalsIgnoreCase is called on it; "active" and "ACTIVE"
     * both return true, and the three tests below work the same way.
     */
    public boolean isActive() {
        return getStatus().equalsIgnoreCase(STATUS_ACTIVE);
    }

    public boolean isUsed() {
        return getStatus().equalsIgnoreCase(STATUS_USED);
    }

    public boolean isExpired() {
        return getStatus().equalsIgnoreCase(STATUS_EXPIRED);
    }

    public boolean isAbouttoExpire() {
        return getStatus().equalsIgnoreCase(STATUS_ABOUTTOEXPIRE);
    }

    /**
     * Case-sensitive match against "OutsideCoupon"; redeemType must be non-null here.
     */
    public boolean isOutsideCoupon() {
        return getRedeemType().equals(REDEEM_TYPE_OUTSIDE_COUPON);
    }

    public String getCouponType() {
        return couponType;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public String getNameZH() {
        return nameZH;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getContentZH() {
        return contentZH;
    }

    public String getContentEN() {
        return contentEN;
    }

    public String getMessageZH() {
        return messageZH;
    }

    public String getMessageEN() {
        return messageEN;
    }

    public String getImageZH() {
        return imageZH;
    }

    public String getImageEN() {
        return imageEN;
    }

    public String getStatus() {
        return status;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    /**
     * Holds one coupon together with which face is showing.
     */
    public static class FlipItem {
        private RedeemCoupon coupon;
        private boolean isFrontSide;

        /**
         * Leaves coupon null and isFrontSide false.
         */
        public FlipItem() {
        }

        /**
         * A coupon built through this constructor starts on the front side.
         */
        public FlipItem(RedeemCoupon coupon) {
            this.coupon = coupon;
            this.isFrontSide = true;
        }

        public RedeemCoupon getCoupon() {
            return coupon;
        }

        public void setCoupon(RedeemCoupon coupon) {
            this.coupon = coupon;
        }

        public boolean isFrontSide() {
            return isFrontSide;
        }

        public void setFrontSide(boolean frontSide) {
            isFrontSide = frontSide;
        }
    }

    /**
     * Keeps coupons whose status is ACTIVE or ABOUTTOEXPIRE, so an about-to-expire coupon shows up
     * both here and in getAbouttoExpireCoupon. For example, statuses [ACTIVE, USED, ABOUTTOEXPIRE]
     * give the first and third.
     */
    public static List<RedeemCoupon> getActiveCoupon(List<RedeemCoupon> couponList) {
        List<RedeemCoupon> activeCouponList = new ArrayList<>();
        // A null input gives a new empty list, not null; the other three filters do the same.
        if (couponList == null) return activeCouponList;
        for (RedeemCoupon coupon : couponList) {
            if (coupon.isActive() || coupon.isAbouttoExpire()) activeCouponList.add(coupon);
        }
        return activeCouponList;
    }

    /**
     * Keeps only USED coupons. A coupon whose status matches none of the four constants is left
     * out of all four lists.
     */
    public static List<RedeemCoupon> getUsedCoupon(List<RedeemCoupon> couponList) {
        List<RedeemCoupon> usedCouponList = new ArrayList<>();
        if (couponList == null) return usedCouponList;
        for (RedeemCoupon coupon : couponList) {
            if (coupon.isUsed()) usedCouponList.add(coupon);
        }
        return usedCouponList;
    }

    /**
     * Keeps only EXPIRED coupons.
     */
    public static List<RedeemCoupon> getExpiredCoupon(List<RedeemCoupon> couponList) {
        List<RedeemCoupon> expiredCouponList = new ArrayList<>();
        if (couponList == null) return expiredCouponList;
        for (RedeemCoupon coupon : couponList) {
            if (coupon.isExpired()) expiredCouponList.add(coupon);
        }
        return expiredCouponList;
    }

    /**
     * Keeps only ABOUTTOEXPIRE coupons, which are always a subset of getActiveCoupon's result for
     * the same input.
     */
    public static List<RedeemCoupon> getAbouttoExpireCoupon(List<RedeemCoupon> couponList) {
        List<RedeemCoupon> abouttoExpireCouponList = new ArrayList<>();
        if (couponList == null) return abouttoExpireCouponList;
        for (RedeemCoupon coupon : couponList) {
            if (coupon.isAbouttoExpire()) abouttoExpireCouponList.add(coupon);
        }
        return abouttoExpireCouponList;
    }
}
