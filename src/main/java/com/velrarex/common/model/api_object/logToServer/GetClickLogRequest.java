/*
 * Click log request. setRequest packs a page type and a content id into a new parameter object
 * held as data, replacing any earlier one; the string constants give page type values.
 */
package com.velrarex.common.model.api_object.logToServer;

import com.velrarex.common.model.api_object.RequestObject;

/**
 *    LOG點擊
 */
public class GetClickLogRequest extends RequestObject {

    private GetClickLogInputParam data;

    /**
     * These page type strings are meant for setRequest. Because they are public and non-final,
     * other code can reassign them at runtime.
     */
    public static String CLICK_LOG_RECOMMENDATION = "Recommendation";
    public static String CLICK_LOG_COVER_STORY = "CoverStory";
    public static String CLICK_LOG_POST = "Post";
    public static String CLICK_LOG_APP_BANNER = "AppBanner";

    public GetClickLogRequest(String id) {
        super(id);
    }

    /**
     * The id parameter here becomes ContentId in the parameters; it is separate from the request
     * id passed to the constructor.
     */
    public void setRequest(String pageType, String id) {
        data = new GetClickLogInputParam(pageType, id);
    }

    public class GetClickLogInputParam {

        private String pageType;

        private String ContentId;

        public GetClickLogInputParam(String pageType, String contentId) {
            this.pageType = pageType;
            this.ContentId = contentId;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getContentId() {
            return ContentId;
        }

        public void setContentId(String contentId) {
            ContentId = contentId;
        }
    }
}
