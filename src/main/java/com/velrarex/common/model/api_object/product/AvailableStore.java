/*
 * Record of one store returned by the store lookup, with id, name, phone, address, stock flag and
 * service hours set once in the constructor and read through getters.
 */
package com.velrarex.common.model.api_object.product;

public class AvailableStore
{
    /**
     * isStock is a string rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String storeId, storeName, storeTel, storeAddress, isStock, serviceHours;

    public AvailableStore(String storeId, String storeName, String storeTel, String storeAddress, String isStock, String serviceHours)
    {
        this.storeId = storeId;
        this.storeName = storeName;
        this.storeTel = storeTel;
        this.storeAddress = storeAddress;
        this.isStock = isStock;
        this.serviceHours = serviceHours;
    }

    public String getStoreId()
    {
        return storeId;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public String getStoreTel()
    {
        return storeTel;
    }

    public String getStoreAddress()
    {
        return storeAddress;
    }

    public String getIsStock()
    {
        return isStock;
    }

    public String getServiceHours()
    {
        return serviceHours;
    }
}
