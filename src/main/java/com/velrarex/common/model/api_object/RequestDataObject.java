/*
 * Request body that carries a language and a nested Data object holding an integer sorting value.
 */
package com.velrarex.common.model.api_object;

public class RequestDataObject extends RequestObject {
    public Data data ;

    /**
     * Runs RequestObject's no-argument constructor implicitly, so version and os stay null for
     * this request type.
     */
    public RequestDataObject(String language, Data data) {
        this.language = language;
        this.data = data;
    }

    public static class Data {
        public int sorting;

        public void setSorting(int sorting) {
            this.sorting = sorting;
        }
    }
}
