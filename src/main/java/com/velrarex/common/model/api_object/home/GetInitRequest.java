/*
 * Init request body. After construction, setRequest must be called to build data; until then data
 * stays null.
 */
package com.velrarex.common.model.api_object.home;

import com.velrarex.common.model.api_object.RequestObject;

public class GetInitRequest extends RequestObject {

    private GetInitData data;

    public GetInitRequest(String id) {
        super(id);
    }

    public void setRequest(String latestVersion, String uuid) {
        data = new GetInitData(latestVersion, uuid);
    }

    public class GetInitData {
        private String lastUpdateTime;
        private String uuid;

        public GetInitData(String version, String uuid) {
            // The version argument is stored under the name lastUpdateTime, not version.
            this.lastUpdateTime = version;
            this.uuid = uuid;
        }
    }
}
