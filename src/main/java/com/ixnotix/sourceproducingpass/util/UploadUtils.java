/*
 * Builds a multipart POST holding the file and sends it asynchronously on the client shared
 * through OkHttpUtils. It parses the JSON reply on OkHttp's callback thread, then hands the
 * outcome to deliver. deliver posts to the main looper and picks one of three listener methods.
 */
package com.ixnotix.sourceproducingpass.util;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import xsf.zeuslibrary.zeusLog.ZeusLog;

/**
 * Uploads one file as the multipart part "file" and reads the image URL from the reply
 * {"code":0,"data":{"url":"..."},"error_msg":""}.
 */
public class UploadUtils {
    /**
     * Bound to the main looper when the class loads, so results reach the UI thread whichever
     * thread OkHttp calls back on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every callback runs on the main looper: netError when the request fails, onError on a
     * non-zero code or a reply without a URL, onSuccess with the URL otherwise.
     */
    public static void uploadFileByOkHttp(String url, File file, final UploadListener listener) {
        // Guessed from the file name's extension: photo.jpg gives image/jpeg, while an unknown or
        // missing extension gives null and falls back to the generic binary type.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null) {
            mime = "application/octet-stream";
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        // Reuses the client configured in OkHttpUtils; a client with default settings is built
        // only when that returns null.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (client == null) {
            client = new OkHttpClient();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ZeusLog.i("upload failed: " + e.getMessage());
                deliver(listener, true, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String imgUrl = null;
                try {
                    String reply = response.body() == null ? "" : response.body().string();
                    ZeusLog.i("upload reply: " + reply);
                    // A reply that is not JSON throws here and lands in the generic catch, leaving
                    // imgUrl null, so onError is reported.
                    JSONObject json = new JSONObject(reply);
                    // A missing code reads as -1, so only an explicit 0 counts; a zero code with
                    // an empty or absent url still ends in onError.
                    if (json.optInt("code", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null && data.optString("url", "").length() > 0) {
                            imgUrl = data.getString("url");
                        }
                    }
                } catch (IOException e) {
                    // The reply broke off while being read: a network error.
                    deliver(listener, true, null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the response is released on every path, including the early
                    // return after an IOException.
                    response.close();
                }
                deliver(listener, false, imgUrl);
            }
        });
    }

    private static void deliver(final UploadListener listener, final boolean netError, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable, so with a null listener the posted result is
                // dropped.
                if (listener == null) return;
                if (netError) {
                    listener.netError();
                } else if (url == null) {
                    listener.onError();
                } else {
                    listener.onSuccess(url);
                }
            }
        });
    }

    public interface UploadListener {
        void netError();

        void onError();

        void onSuccess(String url);
    }
}
