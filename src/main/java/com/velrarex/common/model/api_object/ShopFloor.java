/*
 * Groups the brands found on one shop floor.
 */
package com.velrarex.common.model.api_object;

import java.util.ArrayList;
import java.util.List;

public class ShopFloor {
    private String floor;
    /**
     * The constructor always replaces this empty default, so the list is exactly what the caller
     * passed, possibly null.
     */
    private List<ShopBrand> shopBrands = new ArrayList<>();

    public ShopFloor(String floor, List<ShopBrand> shopBrands) {
        this.floor = floor;
        this.shopBrands = shopBrands;
    }

    public String getFloor() {
        return floor;
    }

    public List<ShopBrand> getShopBrands() {
        return shopBrands;
    }
}
