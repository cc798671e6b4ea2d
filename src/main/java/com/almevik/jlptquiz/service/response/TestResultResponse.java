/*
 * Gson model for a result under "datas": a TestScore from "quiz_result", a User from "member", and
 * "result_detail" left as an unparsed JsonArray. Keeping the detail as a JsonArray lets the caller
 * walk its elements itself, whatever shape they have.
 */
package com.almevik.jlptquiz.service.response;

import com.google.gson.annotations.SerializedName;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.model.TestScore;
import com.almevik.jlptquiz.model.User;

import com.google.gson.JsonArray;

public class TestResultResponse extends BaseResponse {

	@SerializedName("datas")
	private Data data;

	@SuppressWarnings("unused")
	private class Data {
		@SerializedName("quiz_result")
		TestScore testResult;

		@SerializedName("result_detail")
		JsonArray detail;

		@SerializedName("member")
		User user;

	}

	public TestScore getTestResult() {
		return data.testResult;
	}

	public JsonArray getDetail() {
		return data.detail;
	}

	public User getUser() {
		return data.user;
	}
}
