// Stand-in for PictureSelector (com.luck.picture.lib, not served by any registry): the picker's cache folder
// (copies of picked content:// images and camera pictures) and its clean-up.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** Where the picker keeps its copies: &lt;cacheDir&gt;/picture_selector. */
    public static File getPickerCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture_selector");
    }

    /** Deletes every file the picker made. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getPickerCacheDir(context).listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }
}
