// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a platform's signed-in account.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    PlatformDb() {
    }

    /** The signed-in user's id (the WeChat open id), null when not signed in. */
    public synchronized String getUserId() {
        return userId;
    }

    synchronized void setUserId(String userId) {
        this.userId = userId;
    }
}
