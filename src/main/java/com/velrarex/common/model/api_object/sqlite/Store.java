/*
 * Maps one store row from the local SQLite database onto a plain object. Microorm fills each field
 * from the column named in its @Column annotation, and every value, coordinates and dates
 * included, is kept as a String with only getters exposed. The two static finders load the full
 * store list from the VelrarexSQLiteDb singleton and scan it in order, returning the first match
 * or null.
 */
package com.velrarex.common.model.api_object.sqlite;

import com.velrarex.lib.util.VelrarexSQLiteDb;
import com.velrarex.lib.util.LogUtils;

import org.chalup.microorm.annotations.Column;

import java.util.List;

public class Store {

    @Column("Id")
    private String id;

    @Column("Alias")
    private String alias;

    @Column("NameTC")
    private String nameTC;

    @Column("NameSC")
    private String nameSC;

    @Column("AddressTC")
    private String addressTC;

    @Column("AddressSC")
    private String addressSC;

    @Column("DescriptionTC")
    private String descriptionTC;

    @Column("DescriptionSC")
    private String descriptionSC;

    @Column("Status")
    private String status;

    @Column("CreateDate")
    private String createDate;

    @Column("UpdateDate")
    private String updateDate;

    @Column("NameEN")
    private String nameEN;

    @Column("AddressEN")
    private String addressEN;

    @Column("TrafficTC")
    private String trafficTC;

    @Column("TrafficSC")
    private String trafficSC;

    @Column("Telephone")
    private String telephone;

    @Column("TrafficEN")
    private String trafficEN;

    /**
     * Microorm matches this annotation string against the table column, so the string must stay
     * spelled exactly as the database has it even if the field is renamed.
     */
    @Column("SerivceHours")
    private String serivceHours;

    /**
     * Latitude and longitude arrive as text, so callers must parse them to numbers and handle null
     * themselves.
     */
    @Column("latitude")
    private String latitude;

    @Column("longitude")
    private String longitude;

    @Column("CreatedBy_Id")
    private String createdBy_Id;

    @Column("UpdatedBy_Id")
    private String updatedBy_Id;

    @Column("StoreAreaId")
    private String storeAreaId;

    @Column("PublishStartDate")
    private String publishStartDate;

    @Column("PublishEndDate")
    private String publishEndDate;

    @Column("AppStoreId")
    private String appStoreId;

    @Column("DescriptionEN")
    private String descriptionEN;

    /**
     * Returns null, after a debug log, when the database singleton is not available. Otherwise it
     * scans stores in list order and returns the first whose AppStoreId equals the argument. Rows
     * with a null AppStoreId are skipped, and a null argument never matches because equals(null)
     * is false.
     */
    public static Store findStoreByAppStoreId(String appStoreId) {
        if (VelrarexSQLiteDb.getInstance() == null) {
            LogUtils.debug("@@@@@@@@@@ ", "VelrarexSQLiteDb.getInstance() is null");
            return null;
        }
        // The whole list is fetched on each call, so every lookup is a linear scan over all
        // stores.
        List<Store> stores = VelrarexSQLiteDb.getInstance().getStores();

        for (Store store : stores) {
            if (store.getAppStoreId() != null) {
                if (store.getAppStoreId().equals(appStoreId)) {
                    return store;
                }
            }
        }

        return null;
    }

    /**
     * Uses the same first-match linear scan, on Id. There is no null guard on getInstance() here,
     * so the database must already be available before this is called.
     */
    public static Store findStoreById(String id) {
        List<Store> list = VelrarexSQLiteDb.getInstance().getStores();

        for (Store store : list) {
            if (store.getId() != null) {
                if (store.getId().equals(id)) {
                    return store;
                }
            }
        }

        return null;
    }

    public String getNameTC() {
        return nameTC;
    }

    public String getNameSC() {
        return nameSC;
    }

    public String getAddressTC() {
        return addressTC;
    }

    public String getAddressSC() {
        return addressSC;
    }

    public String getDescriptionTC() {
        return descriptionTC;
    }

    public String getDescriptionSC() {
        return descriptionSC;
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

    public String getNameEN() {
        return nameEN;
    }

    public String getAddressEN() {
        return addressEN;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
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

    public String getTrafficEN() {
        return trafficEN;
    }

    public String getTrafficTC() {
        return trafficTC;
    }

    public String getTrafficSC() {
        return trafficSC;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSerivceHours() {
        return serivceHours;
    }

    public String getAlias() {
        return alias;
    }

    public String getStoreAreaId() {
        return storeAreaId;
    }

    public String getPublishStartDate() {
        return publishStartDate;
    }

    public String getPublishEndDate() {
        return publishEndDate;
    }

    public String getAppStoreId() {
        return appStoreId;
    }

    public String getDescriptionEN() {
        return descriptionEN;
    }
}
