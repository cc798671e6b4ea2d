/*
 * Gson model for a "datas" object holding a "questions" list. getQuestions returns that list, or
 * null if the key was missing.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.Question;

import java.util.List;

public class QuestionResponse extends BaseResponse {

	@SerializedName("datas")
	private Data data;

	public class Data {
		@SerializedName("questions")
		private List<Question> questions;
	}

	public List<Question> getQuestions() {
		return data.questions;
	}
}
