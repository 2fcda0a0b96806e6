/*
 * Maps one tag entry of a recommended tag: the app tag id and name, the recommended tag id,
 * status, audit columns and a sort position, all read through plain getters.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class RecommendedTagDetail {
    @Column("Id")
    private String id;
    @Column("AppTagId")
    private String appTagId;
    @Column("AppTagName")
    private String appTagName;
    @Column("RecommendedTagId")
    private String recommendedTagId;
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
    /**
     * The blank line does not detach the annotation, which still maps Order to the int field
     * below; an unset order reads 0.
     */
    @Column("Order")

    private int order;

    public String getId() {
        return id;
    }

    public String getAppTagId() {
        return appTagId;
    }

    public String getAppTagName() {
        return appTagName;
    }

    public String getRecommendedTagId() {
        return recommendedTagId;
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

    public int getOrder() {
        return order;
    }
}
