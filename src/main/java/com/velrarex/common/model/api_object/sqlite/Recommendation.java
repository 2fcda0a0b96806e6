/*
 * Maps a recommendation row to an IArticle with title, content, image path and publish start date,
 * plus share links in two languages outside the interface. Its redirect codes are web, app and
 * content; there is no PDF code, and getPdfFile returns an empty string.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class Recommendation implements IArticle {
    /**
     * Codes held in the RedirectType column; isApp, isWeb and isContent compare a code against one
     * of them, so their argument must not be null.
     */
    public static final String REDIRECT_TYPE_WEB = "W";
    public static final String REDIRECT_TYPE_APP = "A";
    public static final String REDIRECT_TYPE_CONTENT = "C";
    @Column("Id")
    private String id;
    @Column("RedirectType")
    private String redirectType;
    @Column("RedirectUrl")
    private String redirectUrl;
    @Column("CreatedBy_Id")
    private String createdBy_Id;
    @Column("UpdatedBy_Id")
    private String updatedBy_Id;
    @Column("RecoTitle")
    private String recoTitle;
    @Column("RecoImage")
    private String recoImage;
    @Column("RecoContent")
    private String recoContent;
    @Column("Status")
    private String status;
    @Column("PublishStartDate")
    private String publishStartDate;
    @Column("PublishEndDate")
    private String publishEndDate;
    @Column("CreateDate")
    private String createDate;
    @Column("UpdateDate")
    private String updateDate;
    @Column("ShareUrlTC")
    private String shareUrlTC;
    @Column("ShareUrlEN")
    private String shareUrlEN;

    public static boolean isApp(String type) {
        return type.equals(REDIRECT_TYPE_APP);
    }

    public static boolean isWeb(String type) {
        return type.equals(REDIRECT_TYPE_WEB);
    }

    public static boolean isContent(String type) {
        return type.equals(REDIRECT_TYPE_CONTENT);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        // Joins a fixed media path with the stored image name; a null name yields a path ending in
        // null.
        return "https://media.shop.example/Content/Images/Recommendation/" + recoImage;
    }

    @Override
    public String getTitle() {
        return recoTitle;
    }

    @Override
    public String getContent() {
        return recoContent;
    }

    /**
     * The start date comes from PublishStartDate; the end date and audit columns are mapped but
     * have no getter.
     */
    @Override
    public String getStartDate() {
        return publishStartDate;
    }

    @Override
    public String getRedirectType() {
        return redirectType;
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getShareUrlTC() {
        return shareUrlTC;
    }

    public String getShareUrlEN() {
        return shareUrlEN;
    }

    @Override
    public String getPdfFile() {
        return "";
    }

    /**
     * Posting dates do not apply to recommendations, so both return empty strings.
     */
    @Override
    public String getPostStartDate() {
        return "";
    }

    @Override
    public String getPostEndDate() {
        return "";
    }
}
