/*
 * Reply to a reservation request. On success the data object carries the order number, read
 * through getOrderNo, and data may be null when absent.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.ResponseObject;

public class ReservationResponse extends ResponseObject
{

    private ReservationResponseData data;

    public ReservationResponseData getData()
    {
        return data;
    }

    public class ReservationResponseData
    {
        private String orderNo;

        public String getOrderNo()
        {
            return orderNo;
        }
    }
}
