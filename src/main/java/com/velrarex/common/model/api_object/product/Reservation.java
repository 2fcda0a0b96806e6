package com.velrarex.common.model.api_object.product;

/**
 * Reservation of one product at one store, sent as the data of ReservationRequest.
 */
public class Reservation
{
    private String type;
    private String productId;
    private String productName;
    private String storeId;

    public Reservation(String type, String productId, String productName, String storeId)
    {
        this.type = type;
        this.productId = productId;
        this.productName = productName;
        this.storeId = storeId;
    }
}
