/*
 * Sends the quiz-related API calls and keeps downloaded media on external storage. Each request
 * method passes a fixed endpoint name and the caller's sorted parameters to
 * APIClient.execPostEncrypt. The caller's JlptCallBack then receives the outcome. downloadMedia
 * and getOffLineMedia share the JpQuiz folder under the external storage root: the first saves a
 * file there once, and the second looks it up by the same name and returns its path.
 */
package com.almevik.jlptquiz.service;

import android.content.Context;
import android.os.Environment;

import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.DebugUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import okio.BufferedSink;
import okio.Okio;

public class QuizService {
	private static final String TAG = QuizService.class.getSimpleName();

	/**
	 * Parameters are a SortedMap, so APIClient receives them in key order. The endpoint name is
	 * the only thing that differs between these request methods.
	 */
	public static void getTestList(Context context,
			SortedMap<String, String> params, final JlptCallBack callback) {
		APIClient.getInstance().execPostEncrypt(context, "quizzes", params,
				callback);
	}

	public static void getTestQuestions(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "detailQuizQuestion",
				params, callBack);
	}

	public static void getTestAnswers(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "quizAnswer", params,
				callBack);

	}

	/**
	 * Takes a raw SortedMap, so the compiler does not hold callers to String keys and values here.
	 */
	public static void getSuccessPurchase(Context context, SortedMap params,
			final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "confirmPurchase",
				params, callBack);
	}

	public static void startTest(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "startQuiz", params,
				callBack);
	}

	public static void submitTest(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "doQuiz", params,
				callBack);
	}

	public static void getRanking(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "quizRank", params,
				callBack);
	}

	/**
	 * Sends null in place of a parameter map, as getPayment does, so the request carries no caller
	 * parameters.
	 */
	public static void getFaq(Context context, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "getFAQ", null,
				callBack);
	}

	public static void useGiftCode(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "useGiftCode", params,
				callBack);
	}

	public static void getPayment(Context context, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "pointPackage", null,
				callBack);
	}

	public static void getTestResult(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "getTestResult",
				params, callBack);
	}

	public static void getTestConfig(Context context,
			SortedMap<String, String> params, final JlptCallBack callBack) {
		APIClient.getInstance().execPostEncrypt(context, "testConfig", params,
				callBack);
	}

	public static void downloadMedia(Context context, String fileName,
			String uri) {

		// Both media methods build this same folder path, so a file saved here is found later by
		// getOffLineMedia under the same name.
		final File downloadedDir = new File(
				Environment.getExternalStorageDirectory(), "JpQuiz");
		if (!downloadedDir.exists()) {
			downloadedDir.mkdirs();
		}
		final File downloadedFile = new File(downloadedDir, fileName);
		// A file that is already present is kept as is and no request is made.
		if (downloadedFile.exists()) {
			DebugUtils.debug("download", "file exists");
		} else {

			SortedMap<String, String> params = new TreeMap<String, String>();

			APIClient.getInstance().downloadFile(uri, params, new Callback() {

				@Override
				public void onFailure(Request request, IOException e) {
					DebugUtils.debug(TAG, "fail request");

				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Responses that are not successful are never written to disk, and their body
					// is closed so the connection is released.
					if (response.isSuccessful()) {
						BufferedSink sink = Okio
								.buffer(Okio.sink(downloadedFile));
						try {
							sink.writeAll(response.body().source());
						} catch (IOException e) {
							// A partial file would later pass for a finished download.
							downloadedFile.delete();
							throw e;
						} finally {
							// Closing in finally flushes buffered bytes and frees the file handle
							// whether or not the copy failed.
							sink.close();
						}
						DebugUtils.debug(TAG, "success");
					} else {
						response.body().close();
						DebugUtils.debug(TAG, "fail");

					}

				}
			});
		}
	}

	/**
	 * Returns the absolute path when fileName exists in the JpQuiz folder, and an empty string
	 * otherwise. As a side effect it creates the folder if it is missing. Example: after
	 * downloadMedia has saved "a.mp3", this returns its full path; before that, it returns "".
	 */
	public static String getOffLineMedia(String fileName) {
		String path = "";
		File downloadedDir = new File(Environment.getExternalStorageDirectory(),
				"JpQuiz");
		if (!downloadedDir.exists()) {
			downloadedDir.mkdirs();
		}
		File downloadedFile = new File(downloadedDir, fileName);
		if (downloadedFile.exists()) {
			path = downloadedFile.getAbsolutePath();
		}
		return path;
	}

}
