package com.ixnotix.sourceproducingpass.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.ixnotix.sourceproducingpass.App;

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
        // Runs on every call but reconfigures only when the Application object differs from the
        // last one.
        configureGlide(App.getApplication());
        return instance;
    }

    private static void configureGlide(Context context) {
        // A null context leaves Glide unconfigured; the next call tries again.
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
     * Clears the disk cache on a new thread, since Glide forbids it on the main thread.
     */
    public void clearCacheDiskSelf() {
        // Each call starts a new thread; calls are not merged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(App.getApplication()).clearDiskCache();
            }
        }).start();
    }

    /**
     * Clears the memory cache; called on the main thread, as Glide requires.
     */
    public void clearCacheMemory() {
        // Unlike the disk cache, this is done on the calling thread.
        Glide.get(App.getApplication()).clearMemory();
    }
}
