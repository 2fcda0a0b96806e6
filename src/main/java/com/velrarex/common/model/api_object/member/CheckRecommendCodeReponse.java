/*
 * Recommendation-code check result: the public data field holds a Bool verdict and a Message text.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

/**
 * 確認推薦碼是否正確
 *
 */
public class CheckRecommendCodeReponse extends ResponseObject {
    public CheckRecommendCodeResult data;
    
    public class CheckRecommendCodeResult{
        public boolean Bool = false;
        public String Message = "";
    }
}
