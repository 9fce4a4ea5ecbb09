/*
 * Reports cache sizes for the app's HTTP client, the WebView cache interceptor and Glide. Folder
 * sizes are summed recursively and turned into megabytes rounded to two decimals, while the HTTP
 * figure is the client's raw byte count.
 */
package com.ixnotix.sourceproducingpass.util;

import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.util.glide.GlideCatchConfig;
import com.ixnotix.supports.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Cache;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class CacheUtil {

    public static float getHttpCacheSize(){
        float size = 0;
        try {
            // Returns 0 when no cache is configured or size() throws.
            Cache cache = OkHttpUtils.getInstance().getOkHttpClient().cache();
            if (cache != null){
                size = (float) cache.size();
            }
        } catch (IOException e) {
        }
        return size;
    }

    public static float getWebViewCacheSize(){
        File file = WebViewCacheInterceptorInst.getInstance().getCachePath();
        float size = 0;
        // A missing path, or one that is not a directory, yields 0.
        if (FileUtils.isDir(file)){
            try {
                size = getFolderSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Float.parseFloat(getFormatSize(size));
    }

    public static float getGildeCacheSize(){
        float size = 0;
        try {
            // Path is the app cache dir plus Glide's cache folder; a missing folder yields 0.
            size = getFolderSize(new File(App.getApplication().getCacheDir() + "/" + GlideCatchConfig.GLIDE_CARCH_DIR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Float.parseFloat(getFormatSize(size));
    }

    // 取得文件夾大小
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // listFiles returns null for a missing or unreadable folder. The loop then throws, and
            // the catch returns the size counted so far.
            for (File aFileList : fileList) {
                // 如果下面還有文件
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    private static String getFormatSize(double size) {
        // Example: 3670016 bytes / 1024 = 3584 KB, and 3584 / 1024 = 3.5 MB, which becomes "3.50".
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;

        BigDecimal result = new BigDecimal(Double.toString(megaByte));
        // Going through Double.toString makes the rounding work on the decimal text, so 1.005
        // rounds half-up to "1.01".
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
