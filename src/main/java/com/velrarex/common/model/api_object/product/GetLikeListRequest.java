/*
 * Request body for a paged list of users who liked a product. setRequest fills size, page, product
 * type and product id, replacing any earlier data.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.RequestObject;

public class GetLikeListRequest extends RequestObject
{
    private GetLikeListRequestData data;

    public GetLikeListRequest(String language)
    {
        super(language);
    }

    /**
     * prod_type is stored under the field name type in the payload, while prod_ID keeps its name.
     */
    public void setRequest(int size, int page, String prod_type, String prod_ID)
    {
        data = new GetLikeListRequestData(size, page, prod_type, prod_ID);
    }

    public class GetLikeListRequestData
    {
        private int size, page;
        private String type, prod_ID;

        public GetLikeListRequestData(int size, int page, String type, String prod_ID)
        {
            this.size = size;
            this.page = page;
            this.type = type;
            this.prod_ID = prod_ID;
        }
    }
}
