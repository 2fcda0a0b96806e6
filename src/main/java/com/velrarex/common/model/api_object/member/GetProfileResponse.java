/*
 * Member profile response: data carries the level code and name, the medal count, the level table
 * and the medal earning record, all read through getters.
 */
package com.velrarex.common.model.api_object.member;

import com.velrarex.common.model.api_object.ResponseObject;
import com.velrarex.common.util.GsonHelper;

import java.util.List;

public class GetProfileResponse extends ResponseObject {

	private GetProfileResponseData data;
	
	public GetProfileResponseData getData(){
		return data;
	}
	
	public class GetProfileResponseData{
	    private String level;// 會員等級
	    private String levelName;// 會員等級文字
		private int medalCount;// 徽章總數	
		private List<MedalLevel> medalLevelList;// 會員等級列表
		private List<MedalAction> medalActionList;// 獲得徽章紀錄	
		
		public String getLevel(){
			return level;
		}
		
		public int getMedalCount(){
			return medalCount;
		}
		
		public String getLevelName() {
			return levelName;
		}
		
		/**
		 * This is the only setter, so only the level text can be replaced after parsing.
		 */
		public void setLevelName(String levelName) {
			this.levelName = levelName;
		}	
	
		public List<MedalLevel> getMedalLevelList() {
			return medalLevelList;
		}
	
		public List<MedalAction> getMedalActionList() {
			GsonHelper.toJson(medalActionList);
			return medalActionList;
		}	


	}

}
