/*
 * Gson model that reads two integers from "datas": "point", returned by getPointBonus, and
 * "current_point", returned by getCurrPoint. Both getters need "datas" to have been present.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;

public class PurchaseResponse extends BaseResponse{

	@SerializedName("datas")
	private DatatModel datatModel;

	private class DatatModel {
		@SerializedName("current_point")
		int currpoint;
		@SerializedName("point")
		int point;
	}

	public int getPointBonus(){
		return datatModel.point;
	}
	
	public int getCurrPoint(){
		return datatModel.currpoint;
	}
}
