/*
 * Maps a product row to IProduct so callers of that interface can read a row. Interface members
 * read the TC variants: getProd_Name and getDescription return the TC name and content, getKbetr
 * returns the price and getProd_ID the row id. Members with no matching column return fixed
 * values: empty strings, false, null for getLevel, "1000" for getClassifyID and a fresh empty list
 * for tags and related products.
 */
package com.velrarex.common.model.api_object.sqlite;

import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.non_api_object.TagApiObject;

import java.util.ArrayList;
import java.util.List;

import org.chalup.microorm.annotations.Column;

public class Product implements IProduct {
    @Column("Id")
    private String id;
    @Column("NameSC")
    private String nameSC;
    @Column("NameTC")
    private String nameTC;
    @Column("NameEN")
    private String nameEN;
    @Column("ContentTC")
    private String contentTC;
    @Column("ContentSC")
    private String contentSC;
    @Column("ContentEN")
    private String contentEN;
    @Column("PublishStartDate")
    private String publishStartDate;
    @Column("PublishEndDate")
    private String publishEndDate;
    @Column("Image")
    private String image;
    @Column("AppProductImage")
    private String appProductImage;
    /**
     * Discount, shop link, follower, alias, tag, area and share link columns are mapped but have
     * no getter in this class.
     */
    @Column("DiscountTC")
    private String discountTC;
    @Column("DiscountSC")
    private String discountSC;
    @Column("DiscountEN")
    private String discountEN;
    @Column("ProductStatus")
    private String productStatus;
    @Column("AppFollower")
    private String appFollower;
    @Column("Price")
    private String price;
    @Column("ShopUrlTC")
    private String shopUrlTC;
    @Column("ShopUrlSC")
    private String shopUrlSC;
    @Column("ShopUrlEN")
    private String shopUrlEN;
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
    @Column("Category")
    private String category;
    @Column("AuthorId")
    private String authorId;
    @Column("CustomTag")
    private String customTag;
    @Column("ProductChannel")
    private String productChannel;
    @Column("Area")
    private String area;
    private String level;
    private String levelMemo;
    @Column("ShareUrlEN")
    private String shareUrlEN;
    @Column("ShareUrlTC")
    private String shareUrlTC;

    public String getAppProductImage() {
        return appProductImage;
    }

    public String getNameTC() {
        return nameTC;
    }

    @Override
    public String getLevelMemo() {
        return levelMemo;
    }

    public String getPublishStartDate() {
        return publishStartDate;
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

    public String getId() {
        return id;
    }

    public String getContentTC() {
        return contentTC;
    }

    public String getPrice() {
        return price;
    }

    /**
     * getImage and getProd_ImageUrl build the same path by joining the media path with the stored
     * image name.
     */
    public String getImage() {
        return "https://media.shop.example/Content/Images/Product/"+image;
    }

    public String getProductChannel() {
        return productChannel;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getBrandInfo() {
        return "";
    }

    /**
     * The same fixed code is returned for every row, whatever its category column holds.
     */
    @Override
    public String getClassifyID() {
        return "1000";
    }

    @Override
    public boolean getCollectStatus() {
        return false;
    }

    @Override
    public String getDescription() {
        return contentTC;
    }

    @Override
    public String getFollower() {
        return "";
    }

    @Override
    public String getIsbn() {
        return "";
    }

    @Override
    public String getKeyWords() {
        return "";
    }

    /**
     * Returns null whatever level holds, while the other string members without a column return an
     * empty string.
     */
    @Override
    public String getLevel() {
        return null;
    }
    
    @Override
    public boolean getLikeStatus() {
        return false;
    }

    /**
     * Same value as getId, exposed under the interface's name.
     */
    @Override
    public String getProd_ID() {
        return id;
    }

    @Override
    public String getProd_ImageUrl() {
        return "https://media.shop.example/Content/Images/Product/"+image;
    }

    @Override
    public String getProd_Name() {
        return nameTC;
    }

    @Override
    public String getKbetr() {
        return price;
    }

    @Override
    public String getPublisher() {
        return "";
    }

    @Override
    public String getPublisher_Date() {
        return "";
    }

    /**
     * Each call builds a new empty list, so items a caller adds are not kept on the product.
     */
    @Override
    public List<TagApiObject> getTagList() {
        return new ArrayList<>();
    }

    @Override
    public List<ProductApiObject> getRelationProductList() {
        return new ArrayList<>();
    }

    @Override
    public String getType() {
        return "";
    }

}
