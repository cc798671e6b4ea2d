/*
 * Gson model where "datas" maps straight to a User, with no wrapper object around it.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.User;

public class ProfileResponse extends BaseResponse {

	@SerializedName("datas")
	private User mUser;
	
	public User getUser()
	{
		return mUser;
	}
}
