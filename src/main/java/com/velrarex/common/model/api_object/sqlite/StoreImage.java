/*
 * Maps one image row tied to a store through StoreId; microorm fills the three String fields by
 * column name, and only getters are exposed.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class StoreImage {

    @Column("Id")
    private String id;

    @Column("StoreId")
    private String storeId;

    @Column("Image")
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getStoreId() {
        return storeId;
    }
}
