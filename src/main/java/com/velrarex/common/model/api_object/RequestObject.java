/*
 * Base request payload that carries a language, the app version and the fixed os label "Android".
 */
package com.velrarex.common.model.api_object;

import com.velrarex.MyApplication;
import com.velrarex.lib.util.AppUtil;

public class RequestObject {
    public String language;

    private String version;
    private String os;

    /**
     * Leaves language, version and os all null.
     */
    public RequestObject() {}

    public RequestObject(String language) {
        this.language = language;

        this.version = AppUtil.getVersion(MyApplication.getContext());
        this.os = "Android";
    }
}
