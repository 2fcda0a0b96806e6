package com.velrarex.common.model.api_object.member;

import java.util.Comparator;

public class MemberPointUse {
	private String useDate;// 作業日期
	private String useTime;// 作業時間
    private String useFlag;//作業類別
    private String useItem;//作業內容
    private String usePoint;//增減點數
    private String pointBefore;//作業前點數
    private String pointAfter;//作業後點數
    
	public String getUseDate() {
		return useDate;
	}
	public String getUseTime() {
		return useTime;
	}
	public String getUseFlag() {
		return useFlag;
	}
	public String getUsePoint() {
		return usePoint;
	}
	public String getUseItem() {
		return useItem;
	}
	public String getPointBefore() {
		return pointBefore;
	}
	public String getPointAfter() {
		return pointAfter;
	}

    /**
     * Sorts descending by useDate, breaking ties by descending useTime. Strings are compared by
     * text, so both need fixed-width formats. A null in either field throws.
     */
    public static class MemberPointUseComparator implements Comparator<MemberPointUse> {
        @Override
        public int compare(MemberPointUse first, MemberPointUse second) {
            int dateCompare = second.useDate.compareTo(first.useDate);
            return dateCompare == 0 ? second.useTime.compareTo(first.useTime) : dateCompare;
        }
    }
}
