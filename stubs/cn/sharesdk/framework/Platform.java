// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a share/sign-in platform; share and
// authorize post the outcome set by ShareSDK.setOutcome to the listener on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** Client or web sign-in makes no difference here. */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.setUserId(null);
    }

    public void share(ShareParams sp) {
        ShareSDK.recordShare(sp);
        report(ACTION_SHARE);
    }

    public void authorize() {
        report(ACTION_AUTHORIZING);
    }

    private void report(final int action) {
        final PlatformActionListener l = listener;
        final int outcome = ShareSDK.currentOutcome();
        final String userId = ShareSDK.currentUserId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome == ShareSDK.OUTCOME_COMPLETE && action != ACTION_SHARE) {
                    db.setUserId(userId);
                }
                if (l == null) return;
                if (outcome == ShareSDK.OUTCOME_COMPLETE) {
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    if (action != ACTION_SHARE) res.put("id", userId);
                    l.onComplete(Platform.this, action, res);
                } else if (outcome == ShareSDK.OUTCOME_CANCEL) {
                    l.onCancel(Platform.this, action);
                } else if (outcome == ShareSDK.OUTCOME_ERROR) {
                    l.onError(Platform.this, action, new Exception(name + ": failed (stand-in outcome)"));
                } else {
                    l.onError(Platform.this, action, new IllegalStateException(name + ": no share service in this build"));
                }
            }
        });
    }

    /** What to share: text, links, an image (url, path or bitmap) and the share type. */
    public static class ShareParams {
        private String title, titleUrl, text, site, siteUrl, imageUrl, imagePath, url;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String v) { title = v; }
        public String getTitle() { return title; }
        public void setTitleUrl(String v) { titleUrl = v; }
        public String getTitleUrl() { return titleUrl; }
        public void setText(String v) { text = v; }
        public String getText() { return text; }
        public void setSite(String v) { site = v; }
        public String getSite() { return site; }
        public void setSiteUrl(String v) { siteUrl = v; }
        public String getSiteUrl() { return siteUrl; }
        public void setImageUrl(String v) { imageUrl = v; }
        public String getImageUrl() { return imageUrl; }
        public void setImagePath(String v) { imagePath = v; }
        public String getImagePath() { return imagePath; }
        public void setImageData(Bitmap v) { imageData = v; }
        public Bitmap getImageData() { return imageData; }
        public void setUrl(String v) { url = v; }
        public String getUrl() { return url; }
        public void setShareType(int v) { shareType = v; }
        public int getShareType() { return shareType; }
    }
}
