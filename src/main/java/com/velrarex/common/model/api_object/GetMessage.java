/*
 * Holds a message's title, subtitle and content, set once in the constructor and only read
 * afterwards.
 */
package com.velrarex.common.model.api_object;

public class GetMessage {
    private String Title;
    private String SubTitle;
    private String Content;

    public GetMessage(String title, String subTitle, String content) {
        this.Title = title;
        this.SubTitle = subTitle;
        this.Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getContent() {
        return Content;
    }
}
