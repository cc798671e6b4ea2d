/*
 * Gson model whose "datas" object carries "total", a "quizzes" list of UserTest and a "quizIds"
 * list of integers. getTests returns the "quizzes" list and needs "datas" to be present.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.UserTest;

import java.util.ArrayList;
import java.util.List;

public class UserTestResponse extends BaseResponse {

	@SerializedName("datas")
	private Data data;

	@SuppressWarnings("unused")
	public class Data {

		@SerializedName("total")
		private int total;

		@SerializedName("quizzes")
		private ArrayList<UserTest> tests;

		@SerializedName("quizIds")
		private List<Integer> testIds;

	}

	public ArrayList<UserTest> getTests() {
		return data.tests;
	}

}
