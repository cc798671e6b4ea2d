/*
 * Gson model that reads a User from the "member" object nested inside "datas". getUser reaches it
 * through DataModel, so it needs "datas" to be present.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.User;

public class LoginResponse extends BaseResponse{

	public class DataModel
	{
		@SerializedName("member")
		private User mUser;
		
		public User getUser(){
			return mUser;
		}
	}
	
	@SerializedName("datas")
	private DataModel mData;
	
	public User getUser()
	{
		return mData.getUser();
	}
	
	
	
}
