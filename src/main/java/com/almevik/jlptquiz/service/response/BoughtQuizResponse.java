/*
 * Gson model for a response whose "datas" object holds a "quizzes" list of BoughtQuiz.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.BoughtQuiz;

import java.util.List;

public class BoughtQuizResponse extends BaseResponse{
	
	@SerializedName("datas")
	private DataModel mData;
	/**
	 * Requires "datas" to have been present; otherwise mData is null and this call throws
	 * NullPointerException.
	 */
	public List<BoughtQuiz> getBoughtQuiz()
	{
		return mData.getBoughtQuiz();
	}
	
	public class DataModel
	{
		@SerializedName("quizzes")
		private List<BoughtQuiz> mBoughtQuiz;
		
		public List<BoughtQuiz> getBoughtQuiz(){
			return mBoughtQuiz;
		}
	}
}
