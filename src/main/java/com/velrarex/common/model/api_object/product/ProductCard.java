/*
 * Holds one product card read from a search response. Every field is read-only except likeStatus,
 * whose setter lets callers change the card's like state after it has been read.
 */
package com.velrarex.common.model.api_object.product;

/**
 * One card of the product card deck (SearchResponse productCardList).
 */
public class ProductCard
{
    private String productId;
    private String productName;
    private String type;
    private String image;
    private boolean likeStatus;//自己是否已按讚

    public String getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getType()
    {
        return type;
    }

    public String getImage()
    {
        return image;
    }

    public boolean isLikeStatus()
    {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus)
    {
        this.likeStatus = likeStatus;
    }
}
