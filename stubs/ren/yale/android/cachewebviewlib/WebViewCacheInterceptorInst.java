// Stand-in for CacheWebView (ren.yale, not served by any registry): disk cache for a WebView's static resources, fetched with OkHttp.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private static final Map<String, String> MIME = new HashMap<String, String>();

    static {
        MIME.put("js", "application/javascript");
        MIME.put("css", "text/css");
        MIME.put("png", "image/png");
        MIME.put("jpg", "image/jpeg");
        MIME.put("jpeg", "image/jpeg");
        MIME.put("gif", "image/gif");
        MIME.put("webp", "image/webp");
        MIME.put("svg", "image/svg+xml");
        MIME.put("ico", "image/x-icon");
        MIME.put("woff", "font/woff");
        MIME.put("woff2", "font/woff2");
        MIME.put("ttf", "font/ttf");
    }

    private final OkHttpClient client = new OkHttpClient();
    private volatile File cacheDir;
    private volatile String userAgent;
    private volatile String referer;

    private WebViewCacheInterceptorInst() {
    }

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /** Cache dir = cacheDir/webview_cache. */
    public void init(Context context) {
        File dir = new File(context.getCacheDir(), "webview_cache");
        dir.mkdirs();
        cacheDir = dir;
    }

    /** Remembers the page url (sent as Referer) and user agent for later fetches. */
    public void loadUrl(String url, String userAgent) {
        this.referer = url;
        this.userAgent = userAgent;
    }

    /** The cache dir, or null before init. */
    public File getCachePath() {
        return cacheDir;
    }

    /** Deletes everything inside the cache dir (the dir itself stays). */
    public void clearCache() {
        File dir = cacheDir;
        if (dir != null) {
            deleteContents(dir);
        }
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    /**
     * For an http(s) url of a static resource (by extension): the cached copy, or on a miss a
     * synchronous OkHttp fetch that is stored and returned. Null for anything else or on failure
     * (the WebView then loads it itself). Call off the main thread.
     */
    public WebResourceResponse interceptRequest(String url) {
        File dir = cacheDir;
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (dir == null || httpUrl == null) {
            return null;
        }
        String mime = MIME.get(extension(httpUrl.encodedPath()));
        if (mime == null) {
            return null;
        }
        String encoding = mime.startsWith("image/svg") || mime.startsWith("text/") || mime.endsWith("javascript") ? "UTF-8" : null;
        File file = new File(dir, md5(url));
        try {
            if (file.isFile()) {
                return new WebResourceResponse(mime, encoding, new FileInputStream(file));
            }
            byte[] bytes = fetch(httpUrl);
            if (bytes == null) {
                return null;
            }
            store(dir, file, bytes);
            return new WebResourceResponse(mime, encoding, new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] fetch(HttpUrl url) throws IOException {
        Request.Builder rb = new Request.Builder().url(url).get();
        if (userAgent != null) {
            rb.header("User-Agent", userAgent);
        }
        if (referer != null) {
            rb.header("Referer", referer);
        }
        Response response = client.newCall(rb.build()).execute();
        try {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.bytes() : null;
        } finally {
            response.close();
        }
    }

    /** Writes to a temp file first, so a half-written entry is never served. */
    private static void store(File dir, File target, byte[] bytes) throws IOException {
        dir.mkdirs();
        File tmp = File.createTempFile("part", ".tmp", dir);
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
        }
    }

    private static String extension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format(Locale.US, "%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
