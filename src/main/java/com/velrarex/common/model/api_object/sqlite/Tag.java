/*
 * Maps one tag row from the local SQLite database, with microorm setting each field by its @Column
 * name. The localized names (TC, SC, EN), status, area, audit dates and creator and updater ids
 * are all held as Strings. Nothing is parsed or validated, and the class only offers getters, so
 * callers get the values exactly as stored.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class Tag {

    @Column("Id")
    private String id;

    @Column("NameTC")
    private String nameTC;

    @Column("NameSC")
    private String nameSC;

    @Column("Status")
    private String status;

    @Column("CreateDate")
    private String createDate;

    @Column("UpdateDate")
    private String updateDate;

    @Column("NameEN")
    private String nameEN;

    @Column("Area")
    private String area;

    @Column("CreatedBy_Id")
    private String createdBy_Id;

    @Column("UpdatedBy_Id")
    private String updatedBy_Id;

    public String getNameEN() {
        return nameEN;
    }

    public String getNameSC() {
        return nameSC;
    }

    public String getNameTC() {
        return nameTC;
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

    public String getId() {
        return id;
    }

    public String getArea() {
        return area;
    }
}
