/*
 * Gson model that reads the "quizzes" array under "datas" into a list of Quiz, which getQuizs
 * returns as is.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Quiz;

import java.util.List;

public class QuizResponse extends BaseResponse {

	@SerializedName("datas")
	private Data data;

	public class Data {
		@SerializedName("quizzes")
		private List<Quiz> quizs;
	}

	public List<Quiz> getQuizs() {
		return data.quizs;
	}

}
