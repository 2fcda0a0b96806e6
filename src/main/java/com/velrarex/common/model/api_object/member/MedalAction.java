/*
 * One medal earning record from the profile response: action name, count, description and a text
 * for the maximum count. It is read-only.
 */
package com.velrarex.common.model.api_object.member;

public class MedalAction {
	private String actionName;// 項目:名稱
	private int count;// 項目:數量
	private String description;// 項目:描述
	private String maxCountDescription;// 項目:最大數量描述
	
	public String getActionName() {
		return actionName;
	}
    
	public int getCount() {
		return count;
	}
    
	public String getDescription() {
		return description;
	}
    
	public String getMaxCountDescription() {
		return maxCountDescription;
	}
    
}
