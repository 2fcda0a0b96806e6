/*
 * Declares the backend's HTTP endpoints as a Retrofit interface whose implementation
 * RetrofitSingleton.getService builds. Each method returns an unsent Call that does nothing until
 * execute or enqueue is called. Most endpoints POST a request object as a JSON body through the
 * Gson converter and decode the reply into the named response type. The methods that return
 * ResponseBody skip that decoding. login, ods and ods_params send form fields instead, and
 * uploadImage sends a single multipart part. search and searchAndLog hit the same path and differ
 * only in the body type sent.
 */
package com.velrarex.common.util.retrofit;

import com.velrarex.common.model.api_object.RequestObject;
import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.model.api_object.TestObject;
import com.velrarex.common.model.api_object.home.GetInitRequest;
import com.velrarex.common.model.api_object.home.GetInitResponse;
import com.velrarex.common.model.api_object.home.UpdateAppRequest;
import com.velrarex.common.model.api_object.home.UpdateAppResponse;
import com.velrarex.common.model.api_object.logToServer.AddNoStockLogRequest;
import com.velrarex.common.model.api_object.logToServer.AddNotificationLogRequest;
import com.velrarex.common.model.api_object.logToServer.AddSearchProductTagLogRequest;
import com.velrarex.common.model.api_object.logToServer.GetClickLogRequest;
import com.velrarex.common.model.api_object.logToServer.LogResponse;
import com.velrarex.common.model.api_object.logToServer.UpdateVelrarexProductRequest;
import com.velrarex.common.model.api_object.member.CallServiceRequest;
import com.velrarex.common.model.api_object.member.CancelOrderRequest;
import com.velrarex.common.model.api_object.member.CancelOrderResponse;
import com.velrarex.common.model.api_object.member.CheckRecommendCodeReponse;
import com.velrarex.common.model.api_object.member.CheckRecommendCodeRequest;
import com.velrarex.common.model.api_object.member.DeleteMsgRequest;
import com.velrarex.common.model.api_object.member.EarnPointsRequest;
import com.velrarex.common.model.api_object.member.GetMessageResponse;
import com.velrarex.common.model.api_object.member.GetProfileRequest;
import com.velrarex.common.model.api_object.member.GetProfileResponse;
import com.velrarex.common.model.api_object.member.ManageFollowRequest;
import com.velrarex.common.model.api_object.member.ManageFollowResponse;
import com.velrarex.common.model.api_object.member.MemberBuyUseResponse;
import com.velrarex.common.model.api_object.member.MemberPhysicalCardRequest;
import com.velrarex.common.model.api_object.member.MemberPhysicalCardResponse;
import com.velrarex.common.model.api_object.member.MemberPointResponse;
import com.velrarex.common.model.api_object.member.MemberPointUseRequest;
import com.velrarex.common.model.api_object.member.MemberPointUseResponse;
import com.velrarex.common.model.api_object.member.MemberRequest;
import com.velrarex.common.model.api_object.member.MemberResponse;
import com.velrarex.common.model.api_object.member.SyncUpdateRequest;
import com.velrarex.common.model.api_object.member.SyncUpdateResponse;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.model.api_object.member.UserRecommendCodeResponse;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberRequest;
import com.velrarex.common.model.api_object.member.VerifyAccountAndMemberResponse;
import com.velrarex.common.model.api_object.member.facebook.FacebookBindingRequest;
import com.velrarex.common.model.api_object.member.facebook.FacebookBindingResponse;
import com.velrarex.common.model.api_object.notification.GetNotificationRequest;
import com.velrarex.common.model.api_object.notification.GetNotificationResponse;
import com.velrarex.common.model.api_object.notification.RegNotificationRequest;
import com.velrarex.common.model.api_object.notification.RegNotificationResponse;
import com.velrarex.common.model.api_object.product.GetLikeListRequest;
import com.velrarex.common.model.api_object.product.GetLikeListResponse;
import com.velrarex.common.model.api_object.product.GetStoreRequest;
import com.velrarex.common.model.api_object.product.GetStoreResponse;
import com.velrarex.common.model.api_object.product.ReservationRequest;
import com.velrarex.common.model.api_object.product.ReservationResponse;
import com.velrarex.common.model.api_object.product.TagSearchRequest;
import com.velrarex.common.model.api_object.redeem.RedeemCouponListRequest;
import com.velrarex.common.model.api_object.redeem.RedeemCouponListResponse;
import com.velrarex.common.model.api_object.redeem.RedeemCouponRequest;
import com.velrarex.common.model.api_object.redeem.RedeemCouponResponse;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetailRequest;
import com.velrarex.common.model.api_object.redeem.RedeemPointsDetailResponse;
import com.velrarex.common.model.api_object.redeem.RedeemPointsListResponse;
import com.velrarex.common.model.api_object.redeem.RedeemPointsRequest;
import com.velrarex.common.model.api_object.redeem.RedeemPointsResponse;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchRequestAndLog;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.model.api_object.share.ShareRequest;
import com.velrarex.common.model.api_object.share.ShareResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths without a leading slash are resolved under the base URL's path, while "/test" starts at
 * the host root instead. login and ods carry fixed headers declared here. createAccountWithCard
 * and createAccountAndMember take their ApiKey header from the caller on each call. Services built
 * by the first two getService overloads also get a Bearer Authorization header from the
 * interceptor when a token is stored.
 */
public interface RetrofitService {

    /**
     * 登入
     * @param fields
     */
    @FormUrlEncoded
    @Headers("Authorization: Basic <CLIENT_CREDENTIALS>")
    @POST("token")
    Call<Token> login(@FieldMap Map<String, String> fields);

    /**
     * 測試用
     * @param time
     */
    @POST("/test")
    Call<TestObject> test(@Query("time") int time);

    /**
     * 初始化App並取得優惠卷廣告圖
     * @param requestObject
     */
    @POST("api/GetInit")
    Call<GetInitResponse>getInit(@Body GetInitRequest requestObject);

    /**
     * 檢查App版本是否需要更新
     * @param requestObject
     */
    @POST("api/CheckVersion")
    Call<UpdateAppResponse> checkUpdateVersionApp(@Body UpdateAppRequest requestObject);

    /**
     * 回報會員卡行為紀錄
     *
     * @param behaviorType
     * @param cardNo
     * @param cardKind
     */
    @FormUrlEncoded
    @Headers("auth:<API_AUTH_KEY>")
    @POST("hk/api/behavior")
    Call<ResponseBody> ods(@Field("behavior_type") String behaviorType, @Field("card_no") String cardNo, @Field("card_kind") String cardKind);

    /**
     * 以自訂欄位回報行為紀錄
     *
     * @param fields
     */
    @FormUrlEncoded
    @POST("hk/api/behavior")
    Call<ResponseObject> ods_params(@FieldMap Map<String, String> fields);

    /**
     * 取得會員基本資料
     * @param member
     */
    @POST("api/GetMemberAccount")
    Call<MemberResponse> getMemberAccount(@Body RequestObject member);

    /**
     * 取得會員紅利資料
     * @param member
     */
    @POST("api/GetMemberPoint")
    Call<MemberPointResponse> getMemberPoint(@Body RequestObject member);

    /**
     * 創建會員
     * @param member
     */
    @POST("api/CreateAccount")
    Call<MemberResponse> createAccountWithCard(@Header("ApiKey") String partnerKey, @Body MemberRequest member);

    /**
     * 創建會員與帳號
     * @param requestObject
     */
    @POST("api/CreateAccountAndMember")
    Call<MemberResponse> createAccountAndMember(@Header("ApiKey") String partnerKey, @Body MemberRequest requestObject);

    /**
     * 驗證會員卡號與身分證字號
     * @param member
     */
    @POST("api/VerifyMemberCard")
    Call<MemberResponse> verifyMemberCard(@Body MemberRequest member);

    /**
     * 驗證會員帳號與卡號做註冊
     * @param requestObject
     */
    @POST("api/VerifyAccountAndMember")
    Call<VerifyAccountAndMemberResponse> verifyAccountAndMember(@Body VerifyAccountAndMemberRequest requestObject);

    /**
     * 取得會員積分可折抵紅利清單
     * @param member
     */
    @POST("api/GetRedeemPointsList")
    Call<RedeemPointsListResponse> getRedeemPointsList(@Body RequestObject member);

    /**
     * 會員使用紅利點數
     * @param member
     */
    @POST("api/RedeemPoints")
    Call<RedeemPointsResponse> redeemPoints(@Body RedeemPointsRequest member);

    /**
     * 會員取得帳號驗證碼
     * @param member
     */
    @POST("api/SendVerifyCode")
    Call<MemberResponse> sendVerifyCode(@Body MemberRequest member);

    /**
     * 會員帳號驗證
     * @param member
     */
    @POST("api/ManageMemberAccount")
    Call<ResponseObject> manageMemberAccount(@Body MemberRequest member);

    /**
     * 會員檢查推薦碼合法性
     * @param member
     */
    @POST("api/CheckRecommendCode")
    Call<CheckRecommendCodeReponse> checkRecommendCode(@Body CheckRecommendCodeRequest member);

    /**
     * 會員實體卡註冊驗證
     *
     * @param member
     */
    @POST("api/PhysicalCardRegistrationVerification")
    Call<MemberPhysicalCardResponse> physicalCardRegistrationVerification(@Body MemberPhysicalCardRequest member);

    /**
     * 會員取得推薦碼
     * @param member
     */
    @POST("api/GetUserRecommendCode")
    Call<UserRecommendCodeResponse> getUserRecommendCode(@Body RequestObject member);

    /**
     * 會員修改密碼
     * @param member
     */
    @POST("api/MemberChangePassword")
    Call<ResponseObject> changePassword(@Body MemberRequest member);

    /**
     * Android 深度搜尋
     *
     * @param requestObject
     */
    @POST("api/Search")
    Call<SearchResponse> search(@Body SearchRequest requestObject);

    /**
     * Android 狀態關鍵字搜尋
     * @param requestObject
     */
    @POST("api/TagSearch")
    Call<SearchResponse> tagSearch(@Body TagSearchRequest requestObject);

    /**
     * Android 取得 追蹤清單 卡片
     * @param getProfileRequest
     */
    @POST("api/GetProfile")
    Call<GetProfileResponse> getProfile(@Body GetProfileRequest getProfileRequest);

    /**
     * Android 取得私訊通知清單
     * @param getNotificationRequest
     */
    @POST("api/GetNotification")
    Call<GetNotificationResponse> getNotification(@Body GetNotificationRequest getNotificationRequest);

    /**
     * Android 取得區隔推播推播內容
     * @param getNotificationRequest
     */
    @POST("api/GetMessage")
    Call<GetMessageResponse> getMessage(@Body GetNotificationRequest getNotificationRequest);

    /**
     * 刪除通知
     *
     * @param deleteMsgRequest
     */
    @POST("api/DeleteNotification")
    Call<ResponseObject> deleteMsg(@Body DeleteMsgRequest deleteMsgRequest);

    /**
     *  註冊推播通知
     * @param regNotificationRequest
     */
    @POST("api/RegNotification")
    Call<RegNotificationResponse> regNotification(@Body RegNotificationRequest regNotificationRequest);

    /**
     * Android 列表商品卡資料
     * @param requestObject
     */
    @POST("api/GetProductCard")
    Call<SearchResponse> getProductCard(@Body RequestObject requestObject);

    /**
     * Android 預約
     * @param productModel
     */
    @POST("api/Reservation")
    Call<ReservationResponse> reservation(@Body ReservationRequest productModel);

    /**
     * Android 取消預約
     *
     * @param requestBody
     */
    @POST("api/CancelOrder")
    Call<CancelOrderResponse> cancelOrder(@Body CancelOrderRequest requestBody);

    /**
     * Android 點擊行為log
     * @param clickLogRequest
     */
    @POST("api/AddClickLog")
    Call<LogResponse> getClickLog(@Body GetClickLogRequest clickLogRequest);

    /**
     * Android 搜尋並且記錄log
     * @param logRequest
     */
    @POST("api/Search")
    Call<SearchResponse> searchAndLog(@Body SearchRequestAndLog logRequest);

    /**
     * 新增個人收藏商品
     * @param requestBody
     */
    @POST("api/ManageFollow")
    Call<ManageFollowResponse> manageFollow(@Body ManageFollowRequest requestBody);

    /**
     * 取得個人收藏商品列表
     *
     * @param requestBody
     */
    @POST("api/GetFollow")
    Call<UserInfoResponse> getFollow(@Body UserInfoRequest requestBody);

    /**
     * 取得個人收藏熱門新商品列表
     * @param requestBody
     */
    @POST("api/GetHotItem")
    Call<UserInfoResponse> getHotItem(@Body UserInfoRequest requestBody);

    /**
     * 取得個人預約商品列表
     * @param requestBody
     */
    @POST("api/GetReservationLog")
    Call<UserInfoResponse> getReservationLog(@Body UserInfoRequest requestBody);

    /**
     * Android取得門市資料
     *
     * @param getTopicRequest
     */
    @POST("api/GetStore")
    Call<GetStoreResponse> getStore(@Body GetStoreRequest getTopicRequest);

    /**
     * Android取得喜愛使用標籤以及查詢個人收藏使用數量
     * @param userInfoRequest
     */
    @POST("api/GetUserInfo")
    Call<UserInfoResponse> getUserInfo(@Body UserInfoRequest userInfoRequest);

    /**
     * 報告分享次數
     *
     * @param shareRequest
     */
    @POST("api/Share")
    Call<ShareResponse> clickShare(@Body ShareRequest shareRequest);

    /**
     * 會員取得紅利點數兌換項目
     *
     * @param getRedeemCouponListRequest
     */
    @POST("api/GetRedeemCouponList")
    Call<RedeemCouponListResponse> getRedeemCouponList(@Body RedeemCouponListRequest getRedeemCouponListRequest);

    /**
     * 會員賺取紅利點數
     *
     * @param getProfileRequest
     */
    @POST("api/EarnPoints")
    Call<ResponseObject> earnPoints(@Body EarnPointsRequest getProfileRequest);

    /**
     * 呼叫客服
     * @param addFollowRequest
     */
    @POST("api/CallService")
    Call<ResponseObject> callService(@Body CallServiceRequest addFollowRequest);

    /**
     * 記錄區域內未庫存商品點選之通知紀錄
     *
     * @param addNotificationLogRequest
     */
    @POST("api/AddNotificationLog")
    Call<LogResponse> addNotificationLog(@Body AddNotificationLogRequest addNotificationLogRequest);

    /**
     * 記錄區域內搜尋結果中未庫存商品點選之通知紀錄
     *
     * @param addNoStockLogRequest
     */
    @POST("api/AddNoStockLog")
    Call<LogResponse> addNoStockLogRequestLog(@Body AddNoStockLogRequest addNoStockLogRequest);

    /**
     * 記錄區域內搜尋結果中未庫存商品點選以及商品標籤紀錄
     * @param addSearchProductTagLogRequest
     */
    @POST("api/AddSearchProductTagLog")
    Call<LogResponse> addSearchProductTagLog(@Body AddSearchProductTagLogRequest addSearchProductTagLogRequest);

    /**
     * 更新商品資料
     * @param UpdateVelrarexProductRequest
     */
    @POST("api/UpdateVelrarexProduct")
    Call<LogResponse> updateVelrarexProduct(@Body UpdateVelrarexProductRequest UpdateVelrarexProductRequest);

    /**
     * 會員取得紅利點數使用紀錄
     *
     * @param getMemberPointUseListRequest
     */
    @POST("api/GetMemberPointUseList")
    Call<MemberPointUseResponse> getMemberPointUseList(@Body MemberPointUseRequest getMemberPointUseListRequest);

    /**
     * 會員取得消費使用紀錄
     *
     * @param getMemberPointUseListRequest
     */
    @POST("api/GetMemberBuyUseList")
    Call<MemberBuyUseResponse> getMemberBuyUseList(@Body MemberPointUseRequest getMemberPointUseListRequest);

    /**
     * 同步Facebook綁定狀態 並 更新會員資料
     * @param facebookBindingRequest
     */
    @POST("api/ManageFacebookBinding")
    Call<FacebookBindingResponse> manageFacebookBinding(@Body FacebookBindingRequest facebookBindingRequest);

    /**
     * 會員兌換紅利商品
     *
     * @param redeemCouponRequest
     */
    @POST("api/redeemCoupon")
    Call<RedeemCouponResponse> redeemCoupon(@Body RedeemCouponRequest redeemCouponRequest);

    /**
     * 同步會員資料
     *
     * @param syncUpdateRequest
     */
    @POST("api/SyncUpdate")
    Call<SyncUpdateResponse> SyncUpdate(@Body SyncUpdateRequest syncUpdateRequest);

    /**
     * 會員取得兌換紀錄
     *
     * @param redeemPointsDetailRequest
     */
    @POST("api/GetMemberRedeemPointsDetail")
    Call<RedeemPointsDetailResponse> getMemberRedeemPointsDetail(@Body RedeemPointsDetailRequest redeemPointsDetailRequest);

    /**
     * 取得喜愛清單
     *
     * @param likeListRequest
     */
    @POST("api/LikeList")
    Call<GetLikeListResponse> getLikeList(@Body GetLikeListRequest likeListRequest);

    /**
     * 註銷會員
     * @param logoutRequest
     */
    @POST("api/DeleteAccount")
    Call<SyncUpdateResponse> DeleteAccount(@Body SyncUpdateRequest logoutRequest);

    /**
     * 圖片上傳
     *
     * @param file
     */
    @Multipart
    @POST("api/UploadImage")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part file);

}
