/*
 * Message list response: data holds messages, each with a title, push time, id and content, plus
 * client-side flags for read state and selection.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.List;

public class GetMessageResponse extends ResponseObject {

    private List<MessageData> data;

    public List<MessageData> getData() {
        return data;
    }

    public class MessageData {

        private String title;
        private String pushDateTime;
        private String notificationId;
        private String content;
        // 本地端判定是否讀取過
        private boolean isDeviceReaded;
        /**
         * isEditMode and isChecked are public fields that are changed directly and have no
         * accessors.
         */
        public boolean isEditMode = false;
        public boolean isChecked = false;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPushDateTime() {
            return pushDateTime;
        }

        public String getNotificationId() {
            return notificationId;
        }

        public boolean isDeviceReaded() {
            return isDeviceReaded;
        }

        public void setDeviceReaded(boolean isDeviceReaded) {
            this.isDeviceReaded = isDeviceReaded;
        }
    }
}
