/*
 * Common response fields: return code, message and server time, all read-only. Nothing here
 * assigns them, so an object made with new keeps 0 and null.
 */
package com.velrarex.common.model.api_object;

public class ResponseObject {
    private int returnCode;
    private String message;
    private String serverTime;

    public int getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public String getServerTime() {
        return serverTime;
    }
}
