/*
 * Gson model for a "datas" object wrapping a "packages" array of Point. getListPoint returns that
 * array directly from the private DataModel field and needs "datas" to be present.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Point;

import java.util.ArrayList;

public class PaymentResponse extends BaseResponse{
	@SerializedName("datas")
	private DataModel mData;	
	
	private class DataModel{
		@SerializedName("packages")
		private ArrayList<Point> listPoint;
	}
	
	public ArrayList<Point> getListPoint(){
		return mData.listPoint;
	}
}
