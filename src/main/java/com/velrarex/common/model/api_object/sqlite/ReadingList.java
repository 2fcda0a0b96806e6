/*
 * Maps a reading list row with its name, publish dates, status and audit columns, plus a list of
 * product ids that the row mapping does not fill.
 */
package com.velrarex.common.model.api_object.sqlite;

import java.util.ArrayList;
import java.util.List;

import org.chalup.microorm.annotations.Column;

public class ReadingList {
    @Column("Id")
    private String id;
    @Column("Name")
    private String name;
    @Column("PublishStartDate")
    private String publishStartDate;
    @Column("PublishEndDate")
    private String publishEndDate;
    @Column("Status")
    private String status;
    @Column("CreateDate")
    private String createDate;
    @Column("UpdateDate")
    private String updateDate;
    @Column("CreatedBy_Id")
    private String createdBy_Id;
    @Column("UpdatedBy_Id")
    private String updatedBy_Id;
    private List<String> productList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublishStartDate() {
        return publishStartDate;
    }

    public String getPublishEndDate() {
        return publishEndDate;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getCreatedBy_Id() {
        return createdBy_Id;
    }

    public String getUpdatedBy_Id() {
        return updatedBy_Id;
    }

    public List<String> getProductList() {
        // A null list gives a fresh empty ArrayList, so callers can loop without a null check, but
        // items added to that list are lost; a set list is returned itself, not a copy.
        return productList == null ? new ArrayList<>() : productList;
    }
}
