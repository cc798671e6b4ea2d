/*
 * Adapts OkHttp's Callback so subclasses receive either a decoded JSON string or the request that
 * failed. onResponse reads the body as text, parses it into BaseResponse with Gson, and passes the
 * string from getJson(context) to onSuccess. Transport errors and empty bodies go to
 * onFailure(Request).
 */
package com.almevik.jlptquiz.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.almevik.jlptquiz.base.BaseResponse;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class JlptCallBack implements Callback {

	/**
	 * Used only as the argument to BaseResponse.getJson when a body is decoded.
	 */
	private Context context;

	public JlptCallBack(Context context) {
		this.context = context;
	}

	public abstract void onSuccess(String json);

	public abstract void onFailure(Request request);

	@Override
	public void onFailure(Request request, IOException e) {
		// The IOException is dropped here, so subclasses learn only which request failed.
		onFailure(request);

	}

	@Override
	public void onResponse(Response response) throws IOException {
		String body = response.body().string();
		DebugUtils.debug("body", ""+body);
			
		if(!StringUtils.isEmpty(body))
		{
			try
			{
				BaseResponse baseResponse = new Gson().fromJson(body,
						BaseResponse.class);
				
				String json = baseResponse.getJson(context);
				DebugUtils.debug("Response", json);
				onSuccess(json);				
			}
			catch (JsonSyntaxException e) {
				// A body that is not valid JSON still reaches onSuccess, with an empty string.
				onSuccess("");
			}
		} else {
			// An empty body is a failed call, so the caller still hears back.
			onFailure(response.request());
		}

		

	}

}
