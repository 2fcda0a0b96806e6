/*
 * Maps a post row with titles and contents in three language variants, publish and post date
 * ranges, app and web flags, tags, area and share links. All fields are read-only, and getImage is
 * the one getter that alters a value, prefixing the stored image name with a media path. Unlike
 * the article rows it does not implement IArticle, so callers read its language variants directly.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class Post {
    /**
     * PostId and Id are separate columns and each has its own getter; nothing here ties them
     * together.
     */
    @Column("PostId")
    private String postId;
    @Column("Id")
    private String id;
    @Column("TitleEN")
    private String titleEN;
    @Column("TitleSC")
    private String titleSC;
    @Column("TitleTC")
    private String titleTC;
    @Column("ContentEN")
    private String contentEN;
    @Column("ContentSC")
    private String contentSC;
    @Column("ContentTC")
    private String contentTC;
    /**
     * Two date ranges are kept, publish start and end and then post start and end, each as raw
     * text from its column.
     */
    @Column("PublishStartDate")
    private String publishStartDate;
    @Column("PublishEndDate")
    private String publishEndDate;
    @Column("PostStartDate")
    private String postStartDate;
    @Column("PostEndDate")
    private String postEndDate;
    @Column("PostStatus")
    private String postStatus;
    /**
     * IsApp and IsWeb map to primitive booleans, so they read false when unset; their getters keep
     * the getIs prefix.
     */
    @Column("IsApp")
    private boolean isApp;
    @Column("IsWeb")
    private boolean isWeb;
    @Column("AuthorId")
    private String authorId;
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
    @Column("Alias")
    private String alias;
    @Column("PostType")
    private String postType;
    @Column("CustomTag")
    private String customTag;
    @Column("Area")
    private String area;
    @Column("Image")
    private String image;
    @Column("ShareUrlTC")
    private String shareUrlTC;
    @Column("ShareUrlEN")
    private String shareUrlEN;

    public String getPostId() {
        return postId;
    }

    public String getId() {
        return id;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public String getTitleTC() {
        return titleTC;
    }

    public String getContentEN() {
        return contentEN;
    }

    public String getContentSC() {
        return contentSC;
    }

    public String getContentTC() {
        return contentTC;
    }

    public String getPublishStartDate() {
        return publishStartDate;
    }

    public String getPublishEndDate() {
        return publishEndDate;
    }

    public String getPostStartDate() {
        return postStartDate;
    }

    public String getPostEndDate() {
        return postEndDate;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public boolean getIsApp() {
        return isApp;
    }

    public boolean getIsWeb() {
        return isWeb;
    }

    public String getAuthorId() {
        return authorId;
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

    public String getAlias() {
        return alias;
    }

    public String getPostType() {
        return postType;
    }

    public String getCustomTag() {
        return customTag;
    }

    public String getArea() {
        return area;
    }

    /**
     * Unlike the other getters this one is not raw: it joins the media path with the stored name,
     * so a null name yields a path ending in null.
     */
    public String getImage() {
        return "https://media.shop.example/Content/Images/Post/"+image;
    }

    public String getShareUrlTC() {
        return shareUrlTC;
    }

    public String getShareUrlEN() {
        return shareUrlEN;
    }
}
