/*
 * Holds token fields named as in a standard OAuth 2.0 token response, plus account and
 * service-card details. getStoredToken reloads a saved copy by reading the JSON string kept by
 * SharedPreferencesDataManager and converting it through GsonHelper. No field has a setter.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.SharedPreferencesDataManager;

public class Token {
    /**
     * Possible values for status; nothing in this class compares against them.
     */
    public static final String STATUS_ACTIVE = "Active";
    public static final String STATUS_PENDING = "Pending";

    private String access_token;
    private String token_type;
    /**
     * Because it is an int, it reads as 0 whenever it was never assigned.
     */
    private int expires_in;
    private String refresh_token;

    private String since;
    private String status;

    private String accountID;
    private String accountName;
    private String birthday;

    private String serviceCustNo;
    private String serviceCardNo;
    private String serviceCardKind;
    private String serviceEmail;


    public static Token getStoredToken() {
        // getToken is called twice, once for the null test and once for parsing; when nothing is
        // stored the method returns null without parsing.
        if (SharedPreferencesDataManager.getToken() != null)
            return GsonHelper.fromJson(SharedPreferencesDataManager.getToken(), Token.class);
        return null;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getSince() {
        return since;
    }

    public String getStatus() {
        return status;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getServiceCustNo() {
        return serviceCustNo;
    }

    public String getServiceCardNo() {
        return serviceCardNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getServiceCardKind() {
        return serviceCardKind;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    /**
     * Alias that returns the same serviceEmail field as getServiceEmail.
     */
    public String getEmail() {
        return serviceEmail;
    }
}
