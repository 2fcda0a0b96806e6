/*
 * Request body asking which stores carry a product. setRequest wraps the product id in the data
 * object, which stays null until it is called.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.RequestObject;

public class GetStoreRequest extends RequestObject
{
    private GetStoreRequestInput data;

    public GetStoreRequest(String language)
    {
        super(language);
    }

    public void setRequest(String productId)
    {
        data = new GetStoreRequestInput(productId);
    }

    /**
     * Its only field is the product id passed to setRequest.
     */
    class GetStoreRequestInput
    {
        private String productId;

        public GetStoreRequestInput(String productId)
        {
            this.productId = productId;
        }
    }
}
