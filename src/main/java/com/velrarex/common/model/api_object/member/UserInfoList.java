/*
 * Paging spec of page, size and sorting; the two-argument constructor leaves sorting at int's
 * default of 0.
 */
package com.velrarex.common.model.api_object.member;

public class UserInfoList {
    private int page;
    private int size;
    private int sorting;

    public UserInfoList(int page, int size, int sorting) {
        this.page = page;
        this.size = size;
        this.sorting = sorting;
    }

    public UserInfoList(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
