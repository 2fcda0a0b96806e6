/*
 * One row of the member level table: level code, level name, a count and a gift description. It is
 * read-only.
 */
package com.velrarex.common.model.api_object.member;

public class MedalLevel {
	private String level;
	private String levelName;
	private int count;
	private String giftDescription;
	
	public String getLevel() {
		return level;
	}
	
	public int getCount() {
		return count;
	}
	
	public String getLevelName() {
		return levelName;
	}
	
	public String getGiftDescription() {
		return giftDescription;
	}
	
}
