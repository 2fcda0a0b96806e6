/*
 * Reply to the notification fetch: common response fields plus a data object wrapping the list of
 * Notification entries.
 */
package com.velrarex.common.model.api_object.notification;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.List;

public class GetNotificationResponse extends ResponseObject
{

    private GetNotificationResponseData data;

    public GetNotificationResponseData getData()
    {
        return data;
    }

    public class GetNotificationResponseData
    {
        /**
         * Null rather than empty when the reply carries no list, since no default is assigned.
         */
        private List<Notification> notificationList;

        public List<Notification> getNotificationList()
        {
            return notificationList;
        }
    }
}
