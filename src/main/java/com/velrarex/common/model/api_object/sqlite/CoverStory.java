/*
 * Maps a cover story row to an IArticle, exposing title, content, image path, PDF file and publish
 * start date. The static tests classify a redirect type code as web, app, PDF file or content.
 * Share links in two languages are extra getters outside the interface.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class CoverStory implements IArticle {
    /**
     * Redirect type codes stored in the RedirectType column; each isX test below compares against
     * one of them and needs a non-null argument.
     */
    public static final String REDIRECT_TYPE_WEB = "W";
    public static final String REDIRECT_TYPE_APP = "A";
    public static final String REDIRECT_TYPE_PDF = "F";
    public static final String REDIRECT_TYPE_CONTENT = "C";
    @Column("Id")
    private String id;
    @Column("RedirectType")
    private String redirectType;
    @Column("RedirectUrl")
    private String redirectUrl;
    @Column("PdfFile")
    private String pdfFile;
    /**
     * Audit, status and end-date columns are mapped but have no getter here, so they are filled
     * but not exposed.
     */
    @Column("CreatedBy_Id")
    private String createdBy_Id;
    @Column("UpdatedBy_Id")
    private String updatedBy_Id;
    @Column("CoverStoryTitle")
    private String coverStoryTitle;
    @Column("CoverStoryImage")
    private String coverStoryImage;
    @Column("CoverStoryContent")
    private String coverStoryContent;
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

    public static boolean isPDF(String type) {
        return type.equals(REDIRECT_TYPE_PDF);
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
        // Joins a fixed media path with the stored image name, so the column holds a name relative
        // to that path; a null name yields a path ending in null.
        return "https://media.shop.example/Content/Images/CoverStory/" + coverStoryImage;
    }

    @Override
    public String getTitle() {
        return coverStoryTitle;
    }

    @Override
    public String getContent() {
        return coverStoryContent;
    }

    @Override
    public String getRedirectType() {
        return redirectType;
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public String getPdfFile() {
        return pdfFile;
    }

    /**
     * The article start date comes from the publish start date; the post start and end dates below
     * are empty strings, as this type has no such columns.
     */
    @Override
    public String getStartDate() {
        return publishStartDate;
    }

    public String getShareUrlTC() {
        return shareUrlTC;
    }

    public String getShareUrlEN() {
        return shareUrlEN;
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
