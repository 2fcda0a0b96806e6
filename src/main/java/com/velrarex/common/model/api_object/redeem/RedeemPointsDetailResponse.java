/*
 * Response for one redemption listing's detail. Its data holds the listing's title, dates, notes,
 * member counts and status, plus the products on offer and two lists of code-name pairs. All
 * counts and dates arrive as strings, and the class offers getters only.
 */
package com.velrarex.common.model.api_object.redeem;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.List;

public class RedeemPointsDetailResponse extends ResponseObject {

    /**
     * A non-static inner class, so each instance belongs to an enclosing response; in this file
     * its fields are only read through getters.
     */
    public class RedeemPointsDetailData {
        /**
         * Each element is a RedeemPointsDetail, the same type the SelectItem cart holds.
         */
        private List<RedeemPointsDetail> productList;
        private String pointRedeemNo;
        private String mainTitle;
        private String redeemStartDate;    //兌換開始日(YYYYMMDD)
        private String redeemEndDate;      //兌換結束日(YYYYMMDD)
        private String attention;          //注意事項
        private String getwayInfo;         //取得途徑
        private String redeemContent;      //兌換內容
        /**
         * Both counts are strings and must be parsed before they are compared or used in
         * arithmetic.
         */
        private String personalAllCount;   //會員總兌換數
        private String canRedeemCount;     //點數尚可兌換數
        /**
         * Both lists pair a code key with a name through CodeKeyNamePair.
         */
        private List<CodeKeyNamePair> getMethodList; //交貨方式列表
        private List<CodeKeyNamePair> rsList;        //交貨到
        private String statusCode;             //狀態代碼
        private String statusName;             //狀態名稱

        public List<RedeemPointsDetail> getProductList() {
            return productList;
        }

        public String getPointRedeemNo() {
            return pointRedeemNo;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getRedeemStartDate() {
            return redeemStartDate;
        }

        public String getRedeemEndDate() {
            return redeemEndDate;
        }

        public String getAttention() {
            return attention;
        }

        public String getGetwayInfo() {
            return getwayInfo;
        }

        public String getRedeemContent() {
            return redeemContent;
        }

        public String getPersonalAllCount() {
            return personalAllCount;
        }

        public String getCanRedeemCount() {
            return canRedeemCount;
        }

        public List<CodeKeyNamePair> getGetMethodList() {
            return getMethodList;
        }

        public List<CodeKeyNamePair> getRsList() {
            return rsList;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusName() {
            return statusName;
        }
    }

    /**
     * Stays null unless it is filled by means outside this class, since no setter or constructor
     * assigns it.
     */
    private RedeemPointsDetailData data;

    public RedeemPointsDetailData getData() {
        return data;
    }
}
