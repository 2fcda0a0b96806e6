/*
 * Builds the body for the bind and unbind endpoint: a language passed to RequestObject plus one
 * data object. That object names the action and carries either an account id or a username and
 * password pair, along with the Facebook id and token. Each setRequest replaces data as a whole,
 * so only the last call is sent.
 */
package com.velrarex.common.model.api_object.member.facebook;

import com.velrarex.common.model.api_object.RequestObject;

/**
 * Facebook綁定/取消綁定
 */
public class FacebookBindingRequest extends RequestObject
{
    /**
     * Values for actionType; the helper in this package sends only ACTION_BIND.
     */
    public static final String ACTION_BIND = "bind";
    public static final String ACTION_UNBIND = "unbind";
    private FacebookBindingRequestData data;

    public FacebookBindingRequest(String language)
    {
        super(language);
    }

    //已登入用會員綁定
    public void setRequest(String actionType, String accountId, String facebookUserId, String facebookToken)
    {
        data = new FacebookBindingRequestData(actionType, accountId, facebookUserId, facebookToken);
    }

    //登入時帳號綁定
    public void setRequest(String actionType, String username, String password, String facebookUserId, String facebookToken)
    {
        data = new FacebookBindingRequestData(actionType, username, password, facebookUserId, facebookToken);
    }

    /**
     * Fields have no getters and are written only by the two constructors, so whichever form is
     * used leaves the other form's fields null.
     */
    public class FacebookBindingRequestData
    {
        private String actionType;
        private String accountId;
        private String username;
        private String password;
        private String facebookUserId;
        private String facebookToken;

        public FacebookBindingRequestData(String actionType, String username, String password, String facebookUserId, String facebookToken)
        {
            this.actionType = actionType;
            this.username = username;
            this.password = password;
            this.facebookUserId = facebookUserId;
            this.facebookToken = facebookToken;
        }

        public FacebookBindingRequestData(String actionType, String accountId, String facebookUserId, String facebookToken)
        {
            this.actionType = actionType;
            this.accountId = accountId;
            this.facebookUserId = facebookUserId;
            this.facebookToken = facebookToken;
        }
    }
}
