/*
 * Response wrapper whose data holds a member's customer number, card area, card number, card kind
 * and list of point-use records, all read through Lombok-generated getters.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;

import java.util.List;

import lombok.Getter;

@Getter
public class MemberPointUseResponse extends ResponseObject {
    private MemberPointUseData data;

    @Getter
    public class MemberPointUseData {
        private String custNo;      // 客戶號
        private String cardArea;    // 卡片區碼
        private String cardNo;      // 卡號
        private String cardKind;    // 卡別
        private List<MemberPointUse> points;    // 會員點數使用紀錄
    }
}
