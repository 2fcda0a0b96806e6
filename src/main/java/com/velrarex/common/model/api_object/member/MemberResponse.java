/*
 * Read-only response wrapper for a MemberAccount; the class never assigns data itself.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

public class MemberResponse extends ResponseObject {
    private MemberAccount data;

    public MemberAccount getData(){
        return data;}

}
