package com.velrarex.common.model.api_object.search;

import com.velrarex.common.model.api_object.RequestObject;

public class SearchRequest extends RequestObject {

    private SearchRequestData data;

    public SearchRequest(String language) {
        super(language);
    }

    /**
     * type is one of HomeSearchFragment's SEARCH_TYPE_* values; keyword carries the typed
     * text, an ISBN or a product id. Each call replaces the earlier payload.
     */
    public void setRequest(String type, String keyword, int sorting, int page, String classifyId) {
        data = new SearchRequestData(type, keyword, sorting, page, classifyId);
    }

    public class SearchRequestData {
        private String type;
        private String keyword;
        private int sorting;
        private int page;
        private String classifyId;

        public SearchRequestData(String type, String keyword, int sorting, int page, String classifyId) {
            this.type = type;
            this.keyword = keyword;
            this.sorting = sorting;
            this.page = page;
            this.classifyId = classifyId;
        }
    }
}
