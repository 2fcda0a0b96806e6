/*
 * Share request that passes the app user id to RequestObject and carries an empty parameter object
 * in data.
 */
package com.velrarex.common.model.api_object.share;

import com.velrarex.common.model.api_object.RequestObject;

public class ShareRequest extends RequestObject {
    private ShareInputParam data;

    public ShareRequest(String appUserId) {
        super(appUserId);
    }

    /**
     * Replaces data with a new empty ShareInputParam; until this is called, data is null.
     */
    public void setRequest() {
        this.data = new ShareInputParam();
    }

    public class ShareInputParam {
    }
}
