/*
 * Recommendation-code check request. data exists from construction, so setRecommendCode can write
 * the code at any time without a null check.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

/**
 * 確認推薦碼是否正確
 *
 */
public class CheckRecommendCodeRequest extends RequestObject {

     private CheckRecommendCode data = new CheckRecommendCode();
	    
	    /**
	     * The argument named language goes straight to RequestObject.
	     */
	    public CheckRecommendCodeRequest(String language) {
			super(language);
		}

    public void setRecommendCode(String code) {
        data.code = code;
    }

    class CheckRecommendCode {
        public String code = "";
    }
}
