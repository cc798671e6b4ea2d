/*
 * Gson model for a reply carrying the fields "time", "s_time" and "p", exposed as public strings
 * for the caller to read directly.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;

public class EncryptResponse extends BaseResponse {

	@SerializedName("time")
	public String time;
	
	@SerializedName("s_time")
	public String unixTime;
	
	@SerializedName("p")
	public String res;
	
}
