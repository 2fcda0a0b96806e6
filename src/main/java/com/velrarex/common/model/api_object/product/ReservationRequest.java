/*
 * Request body for a reservation, carrying the caller-built Reservation as its data.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.RequestObject;

public class ReservationRequest extends RequestObject
{

    private Reservation data;

    public ReservationRequest(String language, Reservation data)
    {
        super(language);
        this.data = data;
    }
}
