/*
 * Record of one book reservation order, holding its status, type, pickup store, pickup dates and
 * creation date, all as strings. The TYPE_ and STATUS_ constants are the codes to compare against
 * type and status. Only status has a setter, so every other field can be read but not changed
 * through this class.
 */
package com.velrarex.common.model.api_object.member;

public class ReservationLog {
    public static final String TYPE_P = "P";// 選書
    public static final String TYPE_S = "S";// 買書


    public static final String STATUS_INPROCESS = "I"; // 處理中
    public static final String STATUS_CONFIRM = "C";// 確認(買書專用)
    /**
     * STATUS_PICKUP and TYPE_P share the value "P", so a code has meaning only together with the
     * field it was read from.
     */
    public static final String STATUS_PICKUP = "P";// 選書確認(選書專用)

    private String status;      // 狀態(確認/狀態名稱)
    private String statusName;  // 狀態名稱
    private String orderNo;     // 選書單號
    private String storeId;     //  領書店編碼
    private String storeName;   // 領書店名稱

    private String endDate;     // 取書截止日
    private String startDate;   // 取書日
    private String item;        // 選書 List
    private String type;        // 類別(買書/選書)
    /**
     * createDate and formatCreateDate are separate fields, and nothing here derives one from the
     * other.
     */
    private String createDate;  // 產生日期:yyyyMMdd
    private String formatCreateDate; // 產生日期:yyyyMM/dd

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getItem() {
        return item;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFormatCreateDate() {
        return formatCreateDate;
    }
}
