/*
 * Common read view implemented by AppBanner, CoverStory and Recommendation; members a type lacks
 * return empty strings or null.
 */
package com.velrarex.common.model.api_object.sqlite;

public interface IArticle {
    String getId();

    String getImage();

    String getTitle();

    String getContent();

    String getStartDate();

    String getRedirectType();

    String getRedirectUrl();

    String getPdfFile();

    String getPostStartDate();

    String getPostEndDate();

}
