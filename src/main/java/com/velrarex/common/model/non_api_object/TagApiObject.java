package com.velrarex.common.model.non_api_object;

/**
 * A tag chip: id and display name. Also read from the tagList of a product.
 */
public class TagApiObject {
    private String tagId;
    private String tagName;

    public TagApiObject(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
