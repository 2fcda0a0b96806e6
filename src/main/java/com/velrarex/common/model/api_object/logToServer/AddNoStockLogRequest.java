/*
 * Out-of-stock log request. The constructor passes its id to RequestObject, then setRequest wraps
 * a product id and name in a new parameter object stored as data. Each call replaces the previous
 * parameters, and data is null before the first call.
 */
package com.velrarex.common.model.api_object.logToServer;

import com.velrarex.common.model.api_object.RequestObject;

/**
 *    LOG缺貨
 */
public class AddNoStockLogRequest extends RequestObject {

    private AddNoStockLogInputParam data;

    public AddNoStockLogRequest(String id) {
        super(id);
    }

    public void setRequest(String productId, String productName) {
        data = new AddNoStockLogInputParam(productId, productName);
    }

    public class AddNoStockLogInputParam {

        /**
         * This field keeps its capital P, so a name-based serializer emits ProductId, unlike
         * productName.
         */
        private String ProductId;

        private String productName;

        public AddNoStockLogInputParam(String productId, String productName) {
            this.ProductId = productId;
            this.productName = productName;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

    }
}
