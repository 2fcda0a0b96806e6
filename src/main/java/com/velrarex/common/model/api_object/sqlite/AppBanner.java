/*
 * Maps a banner row to an IArticle whose image path and redirect fields drive display, with
 * article-only members answered by fixed values; banners sort by their Order column.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class AppBanner implements IArticle, Comparable<AppBanner> {
    @Column("Id")
    private String id;
    private String createdBy_id;
    private String updatedBy_id;
    @Column("RedirectType")
    private String redirectType;
    @Column("RedirectUrl")
    private String redirectUrl;
    @Column("BannerImage")
    private String bannerImage;
    @Column("Status")
    private String status;
    @Column("PublishStartDate")
    private String publishStartDate;
    @Column("PublishEndDate")
    private String publishEndDate;
    @Column("Order")
    private int order;
    @Column("CreateDate")
    private String createDate;
    @Column("UpdateDate")
    private String updateDate;
    public static final String REDIRECT_TYPE_WEB = "W";
    public static final String REDIRECT_TYPE_APP = "A";

    /**
     * Compares the given code against the constant, so type must not be null; the same holds for
     * isWeb.
     */
    public static boolean isApp(String type) {
        return type.equals(REDIRECT_TYPE_APP);
    }

    public static boolean isWeb(String type) {
        return type.equals(REDIRECT_TYPE_WEB);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }


    @Override
    public String getImage() {
        // Prefixes the stored file name with a fixed media path; a null name becomes the text null
        // by string concatenation.
        return "https://media.shop.example/Content/Images/AppBanner/" + bannerImage;

    }

    @Override
    public String getRedirectType() {
        return redirectType;
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Orders by the difference of order values, so order 2 against 5 gives -3 and sorting puts
     * banners in ascending order.
     */
    @Override
    public int compareTo(AppBanner appBanner) {
        return this.order - appBanner.order;
    }

    /**
     * Banners have no body, file or dates of their own, so these members return an empty string,
     * while getTitle above returns null.
     */
    @Override
    public String getContent() {
        return "";
    }

    @Override
    public String getPdfFile() {
        return "";
    }

    @Override
    public String getStartDate() {
        return "";
    }

    @Override
    public String getPostStartDate() {
        return "";
    }

    @Override
    public String getPostEndDate() {
        return "";
    }
}
