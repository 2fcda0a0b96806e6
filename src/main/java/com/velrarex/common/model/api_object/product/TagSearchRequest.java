/*
 * Request body for searching by app tag. The one-argument setData sends only the tag id, while the
 * two-argument form swaps in a subclass that also carries a sorting value. Either call replaces
 * the previous data.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.RequestObject;

/**
 * 類型 API
 */
public class TagSearchRequest extends RequestObject
{
    private TagSearchRequestInputData data;

    public TagSearchRequest(String language)
    {
        super(language);
    }

    public void setData(String appTagId)
    {
        this.data = new TagSearchRequestInputData(appTagId);
    }

    public void setData(String appTagId, int sorting)
    {
        TagSearchFilterRequestInputData filter = new TagSearchFilterRequestInputData(appTagId);
        filter.setSorting(sorting);
        this.data = filter;
    }

    public static class TagSearchRequestInputData
    {
        public String appTagId;

        public TagSearchRequestInputData(String appTagId)
        {
            this.appTagId = appTagId;
        }
    }
    /**
     * A non-static inner class, so each instance is tied to its enclosing request. It is created
     * only by setData, which sets sorting right after construction.
     */
    public class TagSearchFilterRequestInputData extends TagSearchRequestInputData
    {
        private int sorting;

        public TagSearchFilterRequestInputData(String appTagId)
        {
            super(appTagId);
        }

        public void setSorting(int sorting)
        {
            this.sorting = sorting;
        }
    }
}
