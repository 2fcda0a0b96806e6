/*
 * Request body that registers this device for notifications: a push token, a type, a device uuid
 * and whether pushes should be received. setData builds the payload and replaces any earlier one;
 * until then data is null.
 */
package com.velrarex.common.model.api_object.notification;

import com.velrarex.common.model.api_object.RequestObject;

public class RegNotificationRequest extends RequestObject
{
    private RegNotification data;
    public RegNotificationRequest(String language)
    {
        super(language);
    }

    public void setData(String token, String type, String uuid, boolean receivePush)
    {
        data = new RegNotification(token, type, uuid, receivePush);
    }

    public class RegNotification
    {
        private String token;
        private String type;
        private String uuid;
        private boolean receivePush;

        public RegNotification(String token, String type, String uuid, boolean receivePush)
        {
            this.token = token;
            this.type = type;
            this.uuid = uuid;
            this.receivePush = receivePush;
        }
    }
}
