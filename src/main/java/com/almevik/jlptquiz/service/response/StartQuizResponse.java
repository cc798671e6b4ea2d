/*
 * Gson model that reads a Quiz from "quiz_detail" and an integer id from "quiz_test_id", both
 * inside "datas". getTestId gives 0 when the id key is absent.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Quiz;

public class StartQuizResponse extends BaseResponse {

	@SerializedName("datas")
	private Data data;

	@SuppressWarnings("unused")
	private class Data {
		@SerializedName("quiz_detail")
		private Quiz quiz;

		@SerializedName("quiz_test_id")
		private int testId;

	}

	public int getTestId() {
		return data.testId;
	}

	public Quiz getQuiz() {
		return data.quiz;
	}
}
