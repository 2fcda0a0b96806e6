/*
 * Request whose payload is a single Id. The constructor stores the action, then setRequest builds
 * the payload; each later call replaces the previous payload.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class SyncUpdateRequest extends RequestObject {

    private SyncUpdateRequestData data;

    public SyncUpdateRequest(String action) {
        super(action);
    }

    public void setRequest(String Id) {
        data = new SyncUpdateRequestData(Id);
    }

    public class SyncUpdateRequestData {
        private String Id;

        public SyncUpdateRequestData(String Id) {
            this.Id = Id;

        }
    }
}
