/*
 * Maps one row of the product-to-tag link table, holding one product id and one tag id.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class ProductTags {
    @Column("Product_Id")
    private String product_Id;
    @Column("Tag_Id")
    private String tag_Id;

    public String getProduct_Id() {
        return product_Id;
    }

    public String getTag_Id() {
        return tag_Id;
    }
}
