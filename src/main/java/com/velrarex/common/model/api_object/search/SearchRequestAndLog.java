/*
 * Builds a search request that also asks for logging. setRequest packs its arguments into an inner
 * data object held in the data field, and that field stays null until the first call. The language
 * goes to RequestObject's constructor.
 */
package com.velrarex.common.model.api_object.search;

import com.velrarex.common.model.api_object.RequestObject;

/**
 * Same search as SearchRequest, plus isLog telling the server whether to record the search.
 */
public class SearchRequestAndLog extends RequestObject {

    /**
     * Null until setRequest is called; until then the request carries no search payload.
     */
    private SearchRequestAndLogData data;

    public SearchRequestAndLog(String language) {
        super(language);
    }

    /**
     * Each call replaces the earlier payload.
     */
    public void setRequest(String type, String keyword, int sorting, int page, String classifyId, boolean isLog) {
        data = new SearchRequestAndLogData(type, keyword, sorting, page, classifyId, isLog);
    }

    public class SearchRequestAndLogData {
        private String type;
        private String keyword;
        private int sorting;
        /**
         * Both sorting and page are stored exactly as given, with no range check.
         */
        private int page;
        private String classifyId;
        private boolean isLog;

        public SearchRequestAndLogData(String type, String keyword, int sorting, int page, String classifyId, boolean isLog) {
            this.type = type;
            this.keyword = keyword;
            this.sorting = sorting;
            this.page = page;
            this.classifyId = classifyId;
            this.isLog = isLog;
        }
    }
}
