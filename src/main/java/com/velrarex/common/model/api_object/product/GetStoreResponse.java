/*
 * Reply to the store lookup: common response fields plus a data object with the list of
 * AvailableStore entries. The getter returns the list as stored, which is null when absent.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.List;

public class GetStoreResponse extends ResponseObject
{
    private GetStoreData data;

    public GetStoreData getData()
    {
        return data;
    }

    public class GetStoreData
    {
        private List<AvailableStore> storeList;

        public List<AvailableStore> getStoreList()
        {
            return storeList;
        }
    }
}
