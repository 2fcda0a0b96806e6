/*
 * Response whose data type SyncUpdate declares no fields, so getData yields either null or an
 * empty object.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class SyncUpdateResponse extends ResponseObject {
    private SyncUpdate data;

    public SyncUpdate getData() {
        return data;
    }

    public class SyncUpdate {
    }
}
