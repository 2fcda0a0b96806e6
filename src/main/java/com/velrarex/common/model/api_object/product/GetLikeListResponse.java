/*
 * Reply listing users who liked a product: common response fields plus a data object whose list
 * holds LikeListUser entries with account id, icon, username and name.
 */
package com.velrarex.common.model.api_object.product;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.ArrayList;
import java.util.List;

public class GetLikeListResponse extends ResponseObject
{
    private GetLikeListResponseData data;

    public GetLikeListResponseData getData()
    {
        return data;
    }

    public class GetLikeListResponseData
    {
        /**
         * Holds the users despite its name. getBookList returns this list itself, so changes a
         * caller makes to it show up here.
         */
        private List<LikeListUser> bookList = new ArrayList<>();

        public List<LikeListUser> getBookList()
        {
            return bookList;
        }
    }

    public class LikeListUser
    {
        private String accountId, icon, userName, name;

        /**
         * Each user gets all four strings at once and has no setters.
         */
        public LikeListUser(String accountId, String icon, String userName, String name)
        {
            this.accountId = accountId;
            this.icon = icon;
            this.userName = userName;
            this.name = name;
        }

        public String getAccountId()
        {
            return accountId;
        }

        public String getIcon()
        {
            return icon;
        }

        public String getUserName()
        {
            return userName;
        }

        public String getName()
        {
            return name;
        }
    }
}
