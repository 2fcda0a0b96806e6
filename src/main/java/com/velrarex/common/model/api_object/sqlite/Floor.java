/*
 * Maps one floor row to read-only fields: its code, names in three language variants (SC, TC, EN),
 * owning store id and audit columns. Every column has a getter and no setter, so outside code
 * reads the values but cannot change them through this class.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class Floor {
    @Column("Id")
    private String id;
    @Column("Code")
    private String code;
    @Column("NameSC")
    private String nameSC;
    @Column("NameTC")
    private String nameTC;
    @Column("NameEN")
    private String nameEN;
    @Column("StoreId")
    private String storeId;
    @Column("CreatedBy_Id")
    private String createdBy_Id;
    @Column("UpdatedBy_Id")
    private String updatedBy_Id;
    @Column("CreateDate")
    private String createDate;
    @Column("UpdateDate")
    private String updateDate;

    public String getNameSC() {
        return nameSC;
    }

    public String getNameTC() {
        return nameTC;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getNameEN() {
        return nameEN;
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

    public String getCode() {
        return code;
    }
}
