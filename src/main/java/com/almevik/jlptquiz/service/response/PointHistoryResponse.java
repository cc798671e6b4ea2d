/*
 * Gson model whose "datas" object carries a "total" count and a "payments" list of PointHistory.
 * Both outer getters read through DataModel, so each needs "datas" to have been present.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.PointHistory;

import java.util.List;

public class PointHistoryResponse extends BaseResponse{
	@SerializedName("datas")
	private DataModel mData;
	
	private class DataModel{
		@SerializedName("total")
		private int mTotal;
		@SerializedName("payments")
		private List<PointHistory> mPointHistories;
		public int getTotal() {
			return mTotal;
		}
		
		public List<PointHistory> getPointHistories(){
			return mPointHistories;
		}
		
	}
	
	/**
	 * Gives 0 when "datas" was present but "total" was not.
	 */
	public int getTotal()
	{
		return mData.getTotal();
	}
	public List<PointHistory> getPointHistories(){
		return mData.getPointHistories();
	}
}
