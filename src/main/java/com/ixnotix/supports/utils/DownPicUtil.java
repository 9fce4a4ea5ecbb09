package com.ixnotix.supports.utils;

import android.os.Environment;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a picture into the app's external Pictures folder on an OkHttp background thread and
 * posts DownPicFinsih with the saved file's path on EventBus. Failures are only logged.
 */
public final class DownPicUtil {
    private static final String TAG = "DownPicUtil";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DownPicUtil() {
    }

    /**
     * Starts the download of an http(s) picture URL and returns at once. The file is named from the
     * URL's last path segment (or "pic_<time>" when it has none).
     */
    public static void downPic(String url) {
        // HttpUrl.parse gives null for anything that is not a well-formed http or https URL, so a
        // bad URL also stops here.
        final HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            Log.e(TAG, "not an http(s) url: " + url);
            return;
        }
        // The target file is fixed on the caller's thread before the call starts. A file of the
        // same name is overwritten, because FileOutputStream truncates it.
        final File file = new File(pictureDir(), fileName(httpUrl));
        // enqueue returns at once, and both callbacks run on an OkHttp thread, not the main
        // thread.
        CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + httpUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response in finally releases the connection on every path, including
                // non-2xx answers and save failures.
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: HTTP " + response.code() + " " + httpUrl);
                        return;
                    }
                    save(body.byteStream(), file);
                    // The event is posted only after the whole body is written. Subscribers with
                    // EventBus's default thread mode run on this OkHttp thread.
                    EventBus.getDefault().post(new DownPicFinsih(file.getAbsolutePath()));
                } catch (IOException e) {
                    Log.e(TAG, "saving failed: " + file, e);
                    // The partly written file is removed so no truncated picture is left behind.
                    // The result of delete is not checked.
                    file.delete();
                } finally {
                    response.close();
                }
            }
        });
    }

    private static File pictureDir() {
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // picture goes to a Pictures folder under internal storage.
        File dir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The result of mkdirs is ignored. If the folder cannot be made, opening the file throws,
        // and onResponse only logs it.
        dir.mkdirs();
        return dir;
    }

    private static String fileName(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        // pathSegments are already decoded, so an encoded "/" or ":" is replaced here too. For
        // example, "a:b.jpg" becomes "a_b.jpg".
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        // A URL ending in "/" has "" as its last segment, so it gets a "pic_" name based on the
        // current time.
        return name.isEmpty() ? "pic_" + System.currentTimeMillis() : name;
    }

    private static void save(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** Posted on EventBus when a picture has been saved. */
    public static class DownPicFinsih {
        /** Local path of the saved file. */
        public String picUrl;

        public DownPicFinsih(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
