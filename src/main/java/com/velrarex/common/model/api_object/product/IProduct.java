/*
 * Contract for product views: getters for the id, name, image, description, author and publisher
 * fields, type, classify id, keywords, level, like and collect flags, follower text, tags and
 * related products. ProductApiObject implements it.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.non_api_object.TagApiObject;

import java.util.ArrayList;
import java.util.List;

public interface IProduct
{
    /**
     * Fields declared in an interface are implicitly public static final, so these are shared
     * constants (empty strings, false, or one shared list each) and hold no product's data.
     * Implementations keep their own fields and answer through the getters.
     */
    String prod_ID = "";
    String prod_Name = "";

    String author = "";
    String publisher = "";
    String publisher_Date = "";
    String description = "";
    String type = "";
    String classifyName = "";
    String keyWords = "";
    String isbn = "";
    String kbetr = "";
    String stock = "";
    boolean collectStatus = false;
    boolean likeStatus = false;
    String follower = "";

    String brandInfo = "";
    String level = "";
    String levelMemo = "";

    List<TagApiObject> tagList = new ArrayList<>();
    List<ProductApiObject> getRelationProductList = new ArrayList<>();

    String getProd_ID();

    String getKbetr();

    String getIsbn();

    String getProd_ImageUrl();

    String getProd_Name();

    String getBrandInfo();

    String getDescription();

    String getAuthor();

    String getPublisher();

    String getPublisher_Date();

    String getType();

    String getClassifyID();

    String getKeyWords();

    String getLevel();

    String getLevelMemo();

    boolean getLikeStatus();

    boolean getCollectStatus();

    String getFollower();

    List<ProductApiObject> getRelationProductList();

    List<TagApiObject> getTagList();
}
