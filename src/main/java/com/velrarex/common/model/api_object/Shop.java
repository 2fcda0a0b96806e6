/*
 * Describes a shop by name, address, opening hours, contact number and image. It holds a list of
 * floors, and each ShopFloor holds its ShopBrand entries.
 */
package com.velrarex.common.model.api_object;

import java.util.ArrayList;
import java.util.List;

public class Shop {
    private String name;
    private String shop_address;
    private String opening_hours;
    private String contact_number;
    private String image;
    /**
     * Starts as an empty list, so the four-argument constructor gives a shop whose floor list is
     * empty rather than null.
     */
    private List<ShopFloor> shopFloors = new ArrayList<>();

    public Shop(String name, String shop_address, String opening_hours, String contact_number) {
        this.name = name;
        this.shop_address = shop_address;
        this.opening_hours = opening_hours;
        this.contact_number = contact_number;
    }

    /**
     * Stores the given floor list itself rather than a copy, so later changes to it show through
     * getShopFloors. Passing null replaces the empty default with null.
     */
    public Shop(String name, String shop_address, String opening_hours, String contact_number, String image, List<ShopFloor> shopFloors) {
        this.name = name;
        this.shop_address = shop_address;
        this.opening_hours = opening_hours;
        this.contact_number = contact_number;
        this.image = image;
        this.shopFloors = shopFloors;
    }

    public String getName() {
        return name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getOpening_hours() {
        return opening_hours;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getImage() {
        return image;
    }

    public List<ShopFloor> getShopFloors() {
        return shopFloors;
    }
}
