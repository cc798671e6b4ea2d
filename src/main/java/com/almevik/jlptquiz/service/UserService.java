/*
 * Sends the account-related API calls: login, registration, profile, password, history, purchase,
 * token and contact requests. Each method forwards a fixed endpoint name and the caller's
 * parameters to the shared APIClient instance. Most use execPostEncrypt, while getConfig,
 * changePassword and both updateProfile methods use execPost or execMultipart. Results arrive
 * through the callback passed in.
 */
package com.almevik.jlptquiz.service;

import android.content.Context;

import com.almevik.jlptquiz.util.APIClient;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.RequestBody;

import java.util.SortedMap;

public class UserService {

	public static void userLogin(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "login", params,
				callback);

	}

	public static void userSocialLogin(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "loginOpenID", params,
				callback);
	}

	/**
	 * Takes a plain OkHttp Callback rather than a JlptCallBack, so the caller gets the raw
	 * Response without the JSON decoding JlptCallBack does. It sends no parameters.
	 */
	public static void getConfig(Context context, final Callback callback) {
		APIClient.getInstance().execPost(context, "config", null, callback);
	}

	public static void userRegister(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "register", params,
				callback);

	}

	/**
	 * Same endpoint as the multipart overload below, but sent as a plain post with a raw Callback.
	 */
	public static void updateProfile(Context context,
			SortedMap<String, String> params, final Callback callBack) {
		APIClient.getInstance().execPost(context, "updateProfile", params,
				callBack);
	}

	/**
	 * Sends params together with the given RequestBody map through execMultipart. Unlike the other
	 * methods, it takes no Context.
	 */
	public static void updateProfile(SortedMap<String, String> params,
			SortedMap<String, RequestBody> file, final Callback callBack) {
		APIClient.getInstance().execMultipart("updateProfile", params, file,
				callBack);
	}

	/**
	 * Goes through execPost rather than execPostEncrypt, yet still reports through a JlptCallBack.
	 */
	public static void changePassword(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPost(context, "changePassword", params,
				callback);
	}

	public static void forgotPassword(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "forgotPassword",
				params, callback);
	}

	public static void getTestHistory(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "historyQuiz", params,
				callback);
	}

	public static void getPointHistory(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "historyPoint",
				params, callback);
	}

	public static void purchaseQuiz(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "buyQuiz", params,
				callback);
	}

	public static void tokenValid(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "validateAccessToken",
				params, callback);
	}

	public static void sendContact(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "sendContact", params,
				callback);
	}

	public static void getMemberQuizRank(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "memberQuizRank",
				params, callback);
	}

}
