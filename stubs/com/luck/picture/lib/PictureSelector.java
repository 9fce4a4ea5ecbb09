// Stand-in for PictureSelector (com.luck.picture.lib, not served by any registry): starts the platform's
// gallery or camera for a result and turns the returned Intent into LocalMedia files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String TAG = "PictureSelector";

    /** Application context of the last create(activity); obtainMultipleResult has no other context. */
    static Context applicationContext;
    /** Limits of the last request started (applied when its result is read). */
    static int lastMaxSelectNum = 0;
    static int lastSelectionMode = PictureConfig.MULTIPLE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        applicationContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** The picked images of a gallery/camera result, each as a local file. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // PictureSelector reads back the LocalMedia list its picker stored in the result Intent.
        // This stub instead gathers file or content Uris from the Intent's ClipData or data and
        // copies each content Uri into the picker cache.
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        if (data == null) return result;
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri u = clip.getItemAt(i).getUri();
                if (u != null) uris.add(u);
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The real picker enforces the limit while the user picks, whereas this stub trims the
        // result afterwards. With MULTIPLE and lastMaxSelectNum 0, max is 0 and nothing is
        // trimmed.
        int max = lastSelectionMode == PictureConfig.SINGLE ? 1 : lastMaxSelectNum;
        for (Uri uri : uris) {
            if (max > 0 && result.size() >= max) break;
            String path = toLocalPath(uri);
            if (path != null) result.add(new LocalMedia(path));
        }
        if (uris.isEmpty()) {
            // A camera without EXTRA_OUTPUT answers a thumbnail bitmap under "data".
            Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                String path = saveBitmap((Bitmap) thumb);
                if (path != null) result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String toLocalPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Log.w(TAG, "unsupported uri " + uri);
            return null;
        }
        if (applicationContext == null) {
            Log.w(TAG, "no context to read " + uri + " (PictureSelector.create was never called)");
            return null;
        }
        ContentResolver resolver = applicationContext.getContentResolver();
        String ext = null;
        try {
            String type = resolver.getType(uri);
            if (type != null) ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        } catch (RuntimeException e) {
            // no provider answers the type (e.g. a bare registered stream): keep the default
        }
        if (ext == null) ext = "jpg";
        File out = newCacheFile(ext);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) throw new IOException("no stream for " + uri);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "copy failed for " + uri, e);
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static String saveBitmap(Bitmap bitmap) {
        if (applicationContext == null) return null;
        File out = newCacheFile("jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "saving camera picture failed", e);
            return null;
        } finally {
            closeQuietly(os);
        }
    }

    private static File newCacheFile(String ext) {
        File dir = PictureFileUtils.getPickerCacheDir(applicationContext);
        dir.mkdirs();
        return new File(dir, "pic_" + System.nanoTime() + "." + ext);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
