/*
 * Builds a user-info query. After construction with an action, setRequest creates the
 * UserInfoRequestInput payload; setFilter then attaches an order and read-status filter, and the
 * list setters attach a paging spec for each list to return. setRequest must come first, and each
 * call replaces the payload, dropping any paging or filter set before it.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

public class UserInfoRequest extends RequestObject {

    private UserInfoRequestInput data;

    public UserInfoRequest(String action) {
        super(action);
    }

    /**
     * Passes userId and the two follow-list flags through unchanged as strings; the no-argument
     * version leaves all three null.
     */
    public void setRequest(String userId,String getFollowersList,String getFollowingList) {
        data = new UserInfoRequestInput(userId,getFollowersList,getFollowingList);
    }
    public void setRequest() {
        data = new UserInfoRequestInput();
    }

    /**
     * Does nothing if setRequest has not yet created data, unlike the list setters below.
     */
    public void setFilter(int orderType, String status){
        if (data != null) {
            data.OrderType = orderType;
            data.Status = status;
        }
    }

    /**
     * Like every list setter here, this dereferences data without a check, so calling it before
     * setRequest throws NullPointerException. Example: setBookList(2, 20, 1) stores page 2, size
     * 20, sorting 1.
     */
    public void setBookList(int page, int size, int sorting) {
        data.setBookList(new UserInfoList(page, size, sorting));
    }
    /**
     * Two-argument variant; sorting stays 0.
     */
    public void setBookList(int page, int size) {
        data.setBookList(new UserInfoList(page, size));
    }

    public void setProductList(int page, int size, int sorting) {
        data.setProductList(new UserInfoList(page, size, sorting));
    }
    public void setProductList(int page, int size) {
        data.setProductList(new UserInfoList(page, size));
    }

    /**
     * The reservation list and both recommendation lists accept only page and size, so their
     * sorting is always 0.
     */
    public void setReservationList(int page, int size) {
        data.setReservationList(new UserInfoList(page, size));
    }

    public void setHotRecommendBookList(int page, int size) {
        data.setHotRecommendBookList(new UserInfoList(page, size));
    }

    public void setHotRecommendProductList(int page, int size) {
        data.setHotRecommendProductList(new UserInfoList(page, size));
    }

    public void setLikeList(int page, int size, int sorting) {
        data.setLikeList(new UserInfoList(page, size, sorting));
    }
    public void setLikeList(int page, int size) {
        data.setLikeList(new UserInfoList(page, size));
    }

    /**
     * Each UserInfoList field stays null unless its matching setter on the outer request was
     * called, so only the requested lists carry a paging spec.
     */
    public class UserInfoRequestInput {
        private String userId;
        private String getFollowersList;
        private String getFollowingList;
        private UserInfoList bookList;
        private UserInfoList productList;//晶品
        private UserInfoList reservationList;//誠品選書清單
        private UserInfoList likeList;     //有興趣清單
        private UserInfoList hotRecommendBookList; // 書推薦
        private UserInfoList hotRecommendProductList; // 晶品推薦
        /**
         * Public mutable fields written directly by setFilter; these defaults remain when
         * setFilter is skipped or is called before setRequest.
         */
        public int OrderType = 0;// 0:由大到小 1:由小到大
        public String Status = "全部";// Y  未讀  N  已讀 全部

        public UserInfoRequestInput() {

        }

        public UserInfoRequestInput(String userId,String getFollowersList,String getFollowingList) {
            this.userId = userId;
            this.getFollowersList = getFollowersList;
            this.getFollowingList = getFollowingList;
        }

        public void setBookList(UserInfoList bookList) {
            this.bookList = bookList;
        }

        public void setProductList(UserInfoList productList) {
            this.productList = productList;
        }

        public void setLikeList(UserInfoList likeList) {
            this.likeList = likeList;
        }

        public void setReservationList(UserInfoList reservationList) {
            this.reservationList = reservationList;
        }

        public void setHotRecommendBookList(UserInfoList hotRecommendBookList) {
            this.hotRecommendBookList = hotRecommendBookList;
        }

        public void setHotRecommendProductList(UserInfoList hotRecommendProductList) {
            this.hotRecommendProductList = hotRecommendProductList;
        }
    }
}
