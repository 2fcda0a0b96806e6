/*
 * Describes one order. Its number, store, end date, item, type and exchange date are fixed at
 * construction, and the integer status is the only field that can change later.
 */
package com.velrarex.common.model.api_object;

public class Order {
    private String orderNo;
    private String store;
    private String endDate;
    private String item;
    private String type;
    private String exchangeDate;
    private int status;

    public Order(String orderNo, String store, String endDate, String item, String type, String exchangeDate, int status) {
        this.orderNo = orderNo;
        this.store = store;
        this.endDate = endDate;
        this.item = item;
        this.type = type;
        this.exchangeDate = exchangeDate;
        this.status = status;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStore() {
        return store;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getItem() {
        return item;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes the status in place, so every holder of this Order sees the new value.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
