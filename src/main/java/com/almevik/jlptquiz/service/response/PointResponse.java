/*
 * Gson model holding "point" and "current_point" inside "datas". Unlike the other response types
 * here, it does not extend BaseResponse. Both getters throw NullPointerException if "datas" was
 * absent.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;

public class PointResponse {

	@SerializedName("datas")
	private DataModel mData;
	
	private class DataModel{
		@SerializedName("point")
		private int mPoint;
		@SerializedName("current_point")
		private int mCurrentPoint;
		
		
		public int getPoint() {
			return mPoint;
		}
		public int getCurrentPoint() {
			return mCurrentPoint;
		}
	}
	
	public int getPoint()
	{
		return mData.getPoint();
	}
	public int getCurrentPoint()
	{
		return mData.getCurrentPoint();
	}
}
