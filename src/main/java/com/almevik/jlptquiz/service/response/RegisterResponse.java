/*
 * Gson model that reads a User from the "member" object within "datas". getUser throws
 * NullPointerException if "datas" was absent.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.User;

public class RegisterResponse extends BaseResponse{

	private class DataModel{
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
