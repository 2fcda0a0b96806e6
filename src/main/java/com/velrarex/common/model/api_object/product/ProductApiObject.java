/*
 * Product record filled from API data that implements IProduct through plain getters. Static
 * helpers classify a type string: callers read getType and pass it to isProduct, isBook or
 * isVelrarexProduct to choose how to treat the item.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.non_api_object.TagApiObject;

import java.util.List;

public class ProductApiObject implements IProduct
{
    /**
     * Each check handles null and ignores case, so "Book", "BOOK" and "book" all make isBook true,
     * while null makes every helper false.
     */
    public static boolean isProduct(String value)
    {
        return value != null && value.equalsIgnoreCase("product");
    }

    public static boolean isBook(String value)
    {
        return value != null && value.equalsIgnoreCase("book");
    }

    /**
     * Compares against its own fixed literal, not against the text of the method name.
     */
    public static boolean isVelrarexProduct(String value)
    {
        return value != null && value.equalsIgnoreCase("esliteproduct");
    }

    private String prod_ID;
    private String prod_Name;
    /**
     * getProd_ImageUrl answers with prod_ImageUrl_L, not this field.
     */
    private String prod_ImageUrl;
    private String prod_ImageUrl_L;
    private String prod_ImageUrl_M;
    private String prod_ImageUrl_S;
    private String ec2;
    private String ec3;
    private String description;
    private String author;
    private String publisher;
    private String publisher_Date;
    private String brandInfo;
    private String type;//Book,Product,VelrarexProduct
    private String levelMemo;
    private String level;
    private String isbn;
    private String keyWords;
    private String kbetr;
    private String classifyID;

    private boolean collectStatus;
    private boolean likeStatus;//自己是否已按讚
    private String follower;

    private List<TagApiObject> tagList;
    private List<ProductApiObject> relationProductList;

    /**
     * Read through getShardUrl.
     */
    private String shareUrl;
    private String profile;
    private String stock;

    public String getShardUrl()
    {
        return shareUrl;
    }

    @Override
    public String getKbetr()
    {
        return kbetr;
    }

    @Override
    public String getProd_ID()
    {
        return prod_ID;
    }

    @Override
    public String getLevel()
    {
        return level;
    }

    @Override
    public String getLevelMemo()
    {
        return levelMemo;
    }

    @Override
    public String getIsbn()
    {
        return isbn;
    }

    /**
     * Returns the L-size URL, so code using the interface never sees prod_ImageUrl or the M and S
     * sizes.
     */
    @Override
    public String getProd_ImageUrl()
    {
        return prod_ImageUrl_L;
    }

    @Override
    public String getProd_Name()
    {
        return prod_Name;
    }

    @Override
    public String getBrandInfo()
    {
        return brandInfo;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getAuthor()
    {
        return author;
    }

    @Override
    public String getPublisher()
    {
        return publisher;
    }

    @Override
    public String getPublisher_Date()
    {
        return publisher_Date;
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public String getClassifyID()
    {
        return this.classifyID;
    }

    @Override
    public String getKeyWords()
    {
        return keyWords;
    }

    @Override
    public boolean getLikeStatus()
    {
        return likeStatus;
    }

    @Override
    public boolean getCollectStatus()
    {
        return collectStatus;
    }

    @Override
    public String getFollower()
    {
        return follower;
    }

    /**
     * Both list getters return the stored reference, which is null when the API sent no list; the
     * IProduct constants are not used as a fallback.
     */
    @Override
    public List<TagApiObject> getTagList()
    {
        return tagList;
    }

    @Override
    public List<ProductApiObject> getRelationProductList()
    {
        return relationProductList;
    }


    public String getProfile()
    {
        return profile;
    }
}
