/*
 * Gson model that reads a single Quiz from the "quiz" object inside "datas" and returns it through
 * getQuiz.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Quiz;

public class QuizDetailResponse extends BaseResponse {

	@SerializedName("datas")
	private Data data;

	public class Data {
		@SerializedName("quiz")
		private Quiz quiz;
	}

	public Quiz getQuiz() {
		return data.quiz;
	}

}
