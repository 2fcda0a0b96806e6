/*
 * Reply to the bind and unbind request: the common ResponseObject fields plus a data object
 * holding one Status flag.
 */
package com.velrarex.common.model.api_object.member.facebook;

import com.velrarex.common.model.api_object.ResponseObject;

/**
 * Facebook綁定/取消綁定
 */
public class FacebookBindingResponse extends ResponseObject
{
    private FacebookBindingResponseData data;

    public FacebookBindingResponseData getData()
    {
        return data;
    }

    public class FacebookBindingResponseData
    {
        /**
         * Read through isStatus; it stays false when not filled in.
         */
        private boolean Status;

        public boolean isStatus()
        {
            return Status;
        }
    }
}
