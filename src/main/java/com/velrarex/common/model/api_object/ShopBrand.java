/*
 * Holds one brand's ID, name and URL as text fixed at construction. ShopFloor groups these entries
 * by floor.
 */
package com.velrarex.common.model.api_object;

public class ShopBrand {
    private String brandID;
    private String brandName;
    private String brandURL;

    public ShopBrand(String brandID, String brandName,String brandURL) {
        this.brandID = brandID;
        this.brandName = brandName;
        this.brandURL = brandURL;
    }

    public String getBrandID() {
        return brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandURL() {
        return brandURL;
    }
}
