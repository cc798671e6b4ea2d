package com.almevik.jlptquiz.util;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Map;
import java.util.SortedMap;

/**
 * The app's HTTP transport (OkHttp 2, every call enqueued; callbacks run on OkHttp's thread).
 *
 * Wire format, shared with the backend stand-in (stubs/backend/BackendServer.java):
 * - Every call is a POST to BASE_URL + method name (e.g. BASE_URL + "login").
 * - execPost: the params as form fields (application/x-www-form-urlencoded).
 * - execPostEncrypt: one form field "p" = EncryptUtils.encrypt(key, JSON object of the params),
 *   key = PrefUtils.getUnixTime(context), i.e. the config reply's time + "1234567890123456789012".
 *   When no key is saved yet, "p" is left out and the server answers with an error envelope.
 * - execMultipart: multipart/form-data, the params as fields and each file as a part whose
 *   form-data name is its map key.
 * - A null params map sends no fields; params with a null value are left out.
 * - Replies to encrypted methods: {"result": int, "time", "s_time", "p": encrypted {"datas": {...}}}
 *   (read by BaseResponse); config and updateProfile reply in plain JSON.
 * - Media files are served from BASE_URL + "media/" + path (getMediaUrl).
 */
public class APIClient {

    /**
     * The server address. It points at the stand-in on this machine; tests set it to the port
     * of the stand-in they start.
     */
    public static String BASE_URL = "http://localhost:8686/api/";

    private static APIClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static synchronized APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
        }
        return instance;
    }

    public static String getMediaUrl(String path) {
        String name = path == null ? "" : path;
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return BASE_URL + "media/" + name;
    }

    public void execPostEncrypt(Context context, String method, SortedMap<String, String> params,
                                Callback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        String json = params == null ? "{}" : gson.toJson(params);
        String cipher = EncryptUtils.encrypt(PrefUtils.getUnixTime(context), json);
        if (cipher != null) {
            form.add("p", cipher);
        }
        post(method, buildForm(form, null), callback);
    }

    public void execPost(Context context, String method, SortedMap<String, String> params,
                         Callback callback) {
        post(method, buildForm(new FormEncodingBuilder(), params), callback);
    }

    public void execMultipart(String method, SortedMap<String, String> params,
                              SortedMap<String, RequestBody> files, Callback callback) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, RequestBody> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getKey(), file.getValue());
            }
        }
        post(method, multipart.build(), callback);
    }

    /**
     * GETs an absolute URL, with the params (if any) added to its query.
     */
    public void downloadFile(String url, SortedMap<String, String> params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(callback);
    }

    private RequestBody buildForm(FormEncodingBuilder form, SortedMap<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        return form.build();
    }

    private void post(String method, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(BASE_URL + method).post(body).build();
        client.newCall(request).enqueue(callback);
    }
}
