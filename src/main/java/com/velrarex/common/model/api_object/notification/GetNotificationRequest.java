/*
 * Request body for fetching a page of notifications. Its paging data stays null until setData is
 * called.
 */
package com.velrarex.common.model.api_object.notification;

import com.velrarex.common.model.api_object.RequestObject;

public class GetNotificationRequest extends RequestObject
{
    private GetNotificationRequestData data;
    public GetNotificationRequest(String language)
    {
        super(language);
    }

    /**
     * Page and size are passed as strings, not numbers, and replace any earlier values.
     */
    public void setData(String page, String size)
    {
        data = new GetNotificationRequestData(page, size);
    }

    public class GetNotificationRequestData
    {
        private String page;
        private String size;

        public GetNotificationRequestData(String page, String size)
        {
            this.page = page;
            this.size = size;
        }
    }
}
