/*
 * Carries the payload of a search reply: data holds one SearchResult whose three lists hold book
 * entries as ProductApiObject, matching users and product cards, each read through its getter.
 */
package com.velrarex.common.model.api_object.search;

import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.product.ProductCard;

import java.util.List;

public class SearchResponse extends ResponseObject {


    private SearchResult data;

    public SearchResult getData() {
        return data;
    }


    /**
     * Being a non-static inner class, each SearchResult belongs to an enclosing SearchResponse;
     * its lists have no initializer, so a getter returns null until the field is filled.
     */
    public class SearchResult {

        private List<ProductApiObject> bookList;

        private List<User> userList;

        private List<ProductCard> productCardList;

        public List<ProductApiObject> getBookList() {
            return bookList;
        }

        public List<User> getUserList() {
            return userList;
        }

        public List<ProductCard> getProductCardList() {
            return productCardList;
        }
    }


}
