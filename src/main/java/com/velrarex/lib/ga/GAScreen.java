/*
 * Gathers string constants that name the app's screens, each with a numbered comment for the page
 * it stands for.
 */
package com.velrarex.lib.ga;

/**
 * Holds only static final String constants, so the compiler inlines their literals into any code
 * that uses them, and a changed value takes effect there only after that code is recompiled.
 * Values don't follow one pattern and can differ from their field names: PRODUCT_CARD is
 * "ProductCard" and DeleteAccount_SUCCESS is "DeleteAccount_success". Code should therefore refer
 * to the fields rather than retype the strings.
 */
public class GAScreen {
    //01.	品牌故事
    public final static String HOME_PAGE = "HomePage";
    //02.	品牌故事－文章
    public final static String HOME_PAGE_SHOP_LIST = "HomePage_ShopList";
    //03.	新書牆/閱覽更多新書
    public final static String HOME_PAGE_HOT_ITEM = "HomePage_HotItem";
    //04.	最新消息
    public final static String HOME_PAGE_FOLLOWS = "HomePage_Follows";
    //05.	最新消息－內文
    public final static String LAST_NEWS_LIST = "LastNewsList";
    //06.	型錄專區
    public final static String COUPON_LIST = "CouponList";
    //07.	型錄專區－內頁
    public final static String COUPON_DETAILS = "CouponDetails";
    //08.	概況
    public final static String MEMBER = "Member";
    //09.	消費紀錄
    public final static String MEMBER_SPENDING_LIST = "MemberSpendingList";
    //10.	消費紀錄－個別資訊
    public final static String MEMBER_SPENDING_DETAILS = "Member_SpendingDetails";
    //11.	消費紀錄查詢－上傳 (消費發票上傳)
    public final static String MEMBER_SPENDING_CHECK = "Member_SpendingCheck";
    //12.	點數紀錄
    public final static String MEMBER_POINT_LIST = "Member_PointList";
    //13.	點數紀錄總覽 (點數消費總覽以圖表呈現)
    public final static String MEMBER_POINT_SPENDING_SUMMARY = "Member_PointSpendingSummary";
    //14.	兌換紀錄
    public final static String MEMBER_REDEEM_LOG = "Member_RedeemLog";
    //15.	兌換紀錄－詳情
    public final static String MEMBER_REDEEM_LOG_DETAILS = "Member_RedeemLog_Details";
    //16.	個人資訊
    public final static String PERSONAL = "Personal";
    //17.	好好生活個人資訊
    public final static String PERSONAL_HK = "Personal_hk";
    //18.	最新訊息
    public final static String MESSAGE = "Message";
    //19.	消息內文
    public final static String MESSAGE_DETAILS = "MessageDetails";
    //20.	分類查詢列表
    public final static String CATEGORY = "Category";
    //21.	作家文章列表
    public final static String ARTICLE = "Article";
    //22.	商品卡
    public final static String PRODUCT_CARD = "ProductCard";
    //23.	商品卡－誰喜歡了
    public final static String PRODUCT_DETAILS_WHO_LIKES = "ProductDetails_WhoLikes";
    //24.	商品卡－商品上架資訊
    public final static String PROD_DETAILS = "ProdDetails";
    //25.	店家資訊
    public final static String SHOP_DETAILS = "ShopDetails";
    //26.	搜尋
    public final static String SEARCH_KEYWORD = "Search_Keyword";
    //28.	ISBN購物車 (商店預定輸入ISBN)
    public final static String SEARCH_ISBN = "Search_ISBN";
    //29.	ISBN購物車 (商店預定查詢顯示)
    public final static String SEARCH_ISBN_RESULT = "Search_ISBN_Result";
    //30.	ISBN購物車－預訂書籍
    public final static String PROD_RESERVE_STOCK = "ProdReserve_Stock";
    //31.	ISBN購物車－確認預訂
    public final static String PROD_RESERVE_CONFIRM = "ProdReserve_Confirm";
    //32.	忘記密碼
    public final static String MEMBER_FORGET_PW = "Member_ForgetPW";
    //33.	登入
    public final static String LOGIN = "Login";
    //34.	Facebook登入
    public final static String FB_BINDING = "FB_binding";
    //35.	會員註冊－方式一 (會員相關皆寫completed)
    public final static String SIGNUP_NEW_MEM_1 = "Signup_newmem_1";
    //36.	會員註冊－方式二
    public final static String SIGNUP_NEW_MEM_2 = "Signup_newmem_2";
    //37.	會員憑證註冊－方式一a
    public final static String SIGNUP_WITH_CARD_1A = "Signup_withcard_1a";
    //38.	會員憑證註冊－方式一b
    public final static String SIGNUP_WITH_CARD_1B = "Signup_withcard_1b";
    //39.	會員憑證註冊－方式二
    public final static String SIGNUP_WITH_CARD_2 = "Signup_withcard_2";
    //40.	註冊成功
    public final static String SIGNUP_SUCCESS = "Signup_success";
    //41.	簡訊驗證
    public final static String SMS_VERIFICATION = "SMS_verification";
    //42.	設定
    public final static String SETTINGS = "Settings";
    //43.	修改個人資料
    public final static String UPDATE_PERSONAL_DATA = "UpdatePersonalData";
    //44.	聯絡我們
    public final static String CONTACT_US = "ContactUs";
    //45. 聯絡我們 － 完成
    public final static String CONTACT_US_SUCCESS = "ContactUs_Success";

    //47. 刪除帳號 - 成功
    public final static String DeleteAccount_SUCCESS = "DeleteAccount_success";
    //48. 消費紀錄上傳 - 掃描發票
    public final static String EARN_POINT_SCAN = "EarnPoint_scan";
    //49. 消費紀錄上傳 - 手動輸入發票
    public final static String EARN_POINT_MANUAL = "EarnPoint_Manual";
    //50. 消費紀錄上傳 - 成功
    public final static String EARN_POINT_SUCCESS = "EarnPoint_Success";
    //51. 紅利集點 - 商品清單
    public final static String POINT_REDEEM_LIST = "PointRedeemList";
    //52. 紅利集點 - 商品詳細資料
    public final static String POINT_REDEEM_PROD = "PointRedeemProd";
    //53. 紅利集點 - 選擇兌換商品數量
    public final static String POINT_REDEEM_QTY = "PointRedeem_Qty";
    //54. 紅利集點 - 選擇兌換商品地點
    public final static String POINT_REDEEM_LOCATION = "PointRedeem_Location";
    //54-1. 紅利集點 - 選擇兌換商品地點(好好生活商品兌換流程才有此事件)
    public final static String POINT_REDEEM_CONFIRM = "PointRedeem_Confirm";
}
