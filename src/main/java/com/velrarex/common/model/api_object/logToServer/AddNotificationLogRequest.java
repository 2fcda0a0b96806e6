/*
 * Notification log request. setRequest wraps one notification id in a parameter object held as
 * data, replacing any earlier one; data is null before the first call.
 */
package com.velrarex.common.model.api_object.logToServer;

import com.velrarex.common.model.api_object.RequestObject;

/**
 *  LOG訊息
 */
public class AddNotificationLogRequest extends RequestObject {

    private AddNotificationLogInputParam data;

    public AddNotificationLogRequest(String id) {
        super(id);
    }

    public void setRequest(String notificationId) {
        data = new AddNotificationLogInputParam(notificationId);
    }

    public class AddNotificationLogInputParam {

        /**
         * The field name keeps its leading capital, so a name-based serializer writes it as
         * NotificationId.
         */
        private String NotificationId;

        public AddNotificationLogInputParam(String NotificationId) {
            this.NotificationId = NotificationId;
        }

        public String getNotificationId() {
            return NotificationId;
        }

        public void setNotificationId(String NotificationId) {
            this.NotificationId = NotificationId;
        }

    }
}
