/*
 * Maps one entry of a reading list: the product it points to with name, author and image, the
 * owning reading list id, its position and a recommended tag id. Getters return the columns
 * unchanged.
 */
package com.velrarex.common.model.api_object.sqlite;

import org.chalup.microorm.annotations.Column;

public class ReadingListDetail {
    @Column("Id")
    private String id;
    @Column("ProductId")
    private String productId;
    @Column("ProductName")
    private String productName;
    @Column("Author")
    private String author;
    /**
     * Holds the Id of the ReadingList this entry belongs to.
     */
    @Column("ReadingListId")
    private String readingListId;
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
    /**
     * Position as a primitive int, so an unset value reads 0.
     */
    @Column("Order")
    private int order;
    @Column("RecommendedTag_Id")
    private String recommendedTag_Id;
    /**
     * Unlike the article and product rows, getProductImage returns the stored value without adding
     * a media path.
     */
    @Column("ProductImage")
    private String productImage;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAuthor() {
        return author;
    }

    public String getReadingListId() {
        return readingListId;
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

    public int getOrder() {
        return order;
    }

    public String getRecommendedTag_Id() {
        return recommendedTag_Id;
    }

    public String getProductImage() {
        return productImage;
    }
}
