/*
 * Profile snapshot of a user: icon, name, level, follower and following counts, and follow status.
 * It also holds lists of reading lists, books, products, followers, followings, liked items,
 * reservations and recommendations. getMyUserInfo rebuilds the current user's copy from the JSON
 * string held by SharedPreferencesDataManager, and UserInfoResponse carries this same type as its
 * data. Every field has a getter and none has a setter.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.search.User;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;

import java.util.List;

public class UserInfo {
    private String userIcom;
    private String userName;
    private String level;
    /**
     * The counts are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String followerCount;
    private String followingCount;
    private boolean followStatus;

    private List<ReadingListArray> readingList;//书單
    private List<ProductApiObject> bookList;
    private List<ProductApiObject> productList;//晶品
    private List<User> followersList;
    private List<User> followingList;
    private List<ProductApiObject> likeList;     //有興趣清單
    private List<ReservationLog> reservationList;//誠品選書清單

    private List<ProductApiObject> hotRecommendBookList;    // 推薦- 書籍
    private List<ProductApiObject> hotRecommendProductList; // 推薦-晶品

    public static UserInfo getMyUserInfo() {
        // Unlike Token.getStoredToken, there is no null check before the conversion, so the result
        // for an absent stored value depends on GsonHelper.
        return GsonHelper.fromJson(SharedPreferencesDataManager.getMyUserInfo(), UserInfo.class);
    }

    public String getFollowerCount() {
        return followerCount;
    }


    public String getFollowingCount() {
        return followingCount;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }


    public String getUserIcom() {
        return userIcom;
    }

    public String getUserName() {
        return userName;
    }

    public String getLevel() {
        return level;
    }

    public List<UserInfo.ReadingListArray> getReadingList() {
        return readingList;
    }

    public List<ProductApiObject> getBookList() {
        return bookList;
    }

    public List<ProductApiObject> getProductList() {
        return productList;
    }

    public List<User> getFollowersList() {
        return followersList;
    }

    public List<User> getFollowingList() {
        return followingList;
    }

    public List<ProductApiObject> getLikeList() {
        return likeList;
    }

    public List<ReservationLog> getReservationList() {
        return reservationList;
    }

    public List<ProductApiObject> getHotRecommendBookList() {
        return hotRecommendBookList;
    }

    public List<ProductApiObject> getHotRecommendProductList() {
        return hotRecommendProductList;
    }

    /**
     * One reading list: its id, title and the books it contains. As a non-static inner class, each
     * instance is tied to an enclosing UserInfo.
     */
    public class ReadingListArray {
        //书單
        private String id;
        private String title;
        private List<ProductApiObject> bookList;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ProductApiObject> getBookList() {
            return bookList;
        }

    }

}
