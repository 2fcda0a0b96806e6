/*
 * Builds a contact-customer-service request: the language goes to RequestObject, and the form is
 * an inner CallService object that createCallService creates and the caller fills field by field
 * through its setters. The form has setters but no getters, and the shown code never reads its
 * fields back. getData returns null until createCallService has run, so callers must create the
 * form before filling it.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.RequestObject;

/**
 * 聯絡客服
 */
public class CallServiceRequest extends RequestObject {

    /**
     * Null until createCallService runs; each later call discards the form filled so far.
     */
    private CallService data;

    public CallServiceRequest(String language) {
        super(language);
    }

    /**
     * Replaces data with an empty form; fill it through getData().
     */
    public void createCallService() {
        data = new CallService();
    }

    public CallService getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the request that created it;
     * here it is created only by createCallService.
     */
    public class CallService {
        private String mType;
        private String sType;
        /**
         * "1" reply by phone, "0" reply by email.
         */
        private String reply;
        private String email;
        private String phone;
        private String tel;
        private String content;
        /**
         * Three attachment slots with no order or format imposed; slots that are never set stay
         * null.
         */
        private String file1;
        private String file2;
        private String file3;

        public void setmType(String mType) {
            this.mType = mType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFile1(String file1) {
            this.file1 = file1;
        }

        public void setFile2(String file2) {
            this.file2 = file2;
        }

        public void setFile3(String file3) {
            this.file3 = file3;
        }
    }
}
