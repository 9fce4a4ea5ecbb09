package com.ixnotix.sourceproducingpass.util.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.ixnotix.sourceproducingpass.App;

import java.io.File;

/**
 * Clears Glide's caches. Glide's disk cache is kept in GlideCatchConfig's folder under the app
 * cache dir, the folder CacheUtil.getGildeCacheSize measures.
 */
public class GlideCatchUtil {
    private static GlideCatchUtil instance;
    // The context Glide was last configured with; a new Application configures it again.
    private static Context configuredContext;

    private GlideCatchUtil() {
    }

    /**
     * Also configures Glide the first time, so call it before any other Glide use.
     */
    public static synchronized GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        configureGlide(App.getApplication());
        return instance;
    }

    private static void configureGlide(Context context) {
        if (context == null || context == configuredContext) {
            return;
        }
        // No generated AppGlideModule exists in this build, so the disk cache is set here. A Glide
        // already set up is torn down and built again with this cache.
        Glide.init(context, new GlideBuilder().setDiskCache(new InternalCacheDiskCacheFactory(
                context, GlideCatchConfig.GLIDE_CARCH_DIR, GlideCatchConfig.GLIDE_CATCH_SIZE)));
        configuredContext = context;
    }

    /**
     * Clears the disk cache. Glide forbids this on the main thread, so from there it runs on a new
     * thread and finishes later; from any other thread it runs at once.
     */
    public void clearCacheDiskSelf() {
        final Context context = App.getApplication();
        if (context == null) {
            return;
        }
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(context).clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Glide could not clear it: the folder is removed directly.
                    deleteFolder(new File(context.getCacheDir(), GlideCatchConfig.GLIDE_CARCH_DIR));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(clear).start();
        } else {
            clear.run();
        }
    }

    /**
     * Clears the memory cache. Glide requires the main thread, so other threads post it there.
     */
    public void clearCacheMemory() {
        final Context context = App.getApplication();
        if (context == null) {
            return;
        }
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clear.run();
        } else {
            new Handler(Looper.getMainLooper()).post(clear);
        }
    }

    private static void deleteFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }
}
