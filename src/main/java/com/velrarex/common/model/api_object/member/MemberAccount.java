/*
 * Holds one member's profile, card, password and login-related fields, plus static helpers that
 * answer login questions from stored state. isLogin and isCurrentUser read the stored Token, while
 * loginUser parses the account JSON kept by SharedPreferencesDataManager through GsonHelper. The
 * token and the account JSON come from separate sources, so the login check does not depend on the
 * account JSON being present. The password, flag and code fields have setters but no getters, so
 * callers can only write them.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;

/**
 * Member account sent as the data of member requests and returned as the data of MemberResponse.
 * The logged-in member's copy is kept as JSON in shared preferences.
 */
public class MemberAccount {
    private String id;
    private String userId;
    private String userName;
    private String name;
    private String sex;
    private String birthday;
    private String email;
    private String mobilePhone;
    private String address;

    private String cardNo;
    private String cardKind;
    private String custNo;
    private String memberID;

    /**
     * Password fields are write-only in this class: callers set them on a request object and
     * nothing here reads them back.
     */
    private String password;
    private String confirmPassword;
    private String newPassword;

    private String callFrom;
    /**
     * These are primitive booleans, so an account built without calling their setters carries
     * false.
     */
    private boolean forgetPassword;
    private boolean deleteAccount;
    private String facebookToken;
    private String inviteCode;
    private String recommendCode;
    private String profilePic;

    /**
     * No-arg constructor, which lets Gson in loginUser build an instance before it fills the
     * fields.
     */
    public MemberAccount() {
    }

    /**
     * Logged in means a login token is stored.
     */
    public static boolean isLogin() {
        // Any non-null stored token counts, whatever it contains.
        return Token.getStoredToken() != null;
    }

    /**
     * The stored account of the logged-in member, or null when none is stored.
     */
    public static MemberAccount loginUser() {
        String json = SharedPreferencesDataManager.getMemberAccount();
        // With no stored JSON this returns null before parsing. Each call parses a new object from
        // the stored string, so changing the returned account does not change what is stored.
        if (json == null) return null;
        return GsonHelper.fromJson(json, MemberAccount.class);
    }

    /**
     * True when userId is the account id of the stored login token.
     */
    public static boolean isCurrentUser(String userId) {
        Token token = Token.getStoredToken();
        // Each step guards against null: no token, or a token without an account id, gives false,
        // and a null userId also gives false because equals(null) is false. For example, a token
        // account id "A12" with userId "A12" gives true, and with "a12" gives false, since the
        // match is case-sensitive.
        return token != null && token.getAccountID() != null && token.getAccountID().equals(userId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardKind() {
        return cardKind;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public void setForgetPassword(boolean forgetPassword) {
        this.forgetPassword = forgetPassword;
    }

    public void setDeleteAccount(boolean deleteAccount) {
        this.deleteAccount = deleteAccount;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
