/*
 * Gson model that exposes only the "current_point" integer nested in "datas". getCurrentPoint
 * needs "datas" to be present, and it gives 0 when the number itself is missing.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;

public class PurchaseQuizResponse extends BaseResponse{

	@SerializedName("datas")
	private DataModel mData;
	
	private class DataModel{
		@SerializedName("current_point")
		private int mCurrentPoint;

		public int getCurrentPoint() {
			return mCurrentPoint;
		}
		
	}
	
	public int getCurrentPoint()
	{
		return mData.getCurrentPoint();
	}
}
