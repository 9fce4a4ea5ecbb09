// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): hands out one Platform per name; with no
// share/sign-in service here, platforms report the outcome a test set with setOutcome (none set: onError).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static final int OUTCOME_COMPLETE = 1;
    public static final int OUTCOME_ERROR = 2;
    public static final int OUTCOME_CANCEL = 3;

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static int outcome = 0;
    private static String outcomeUserId;
    private static Platform.ShareParams lastShareParams;

    /** Nothing to set up here. */
    public static void initSDK(Context context) {
    }

    /** The shared platform object for a name (Wechat.NAME, QQ.NAME, ...), null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else if (QZone.NAME.equals(name)) p = new QZone();
            else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else return null;
            platforms.put(name, p);
        }
        return p;
    }

    /** Test hook: every later share/authorize reports this outcome; COMPLETE signs in as userId. */
    public static synchronized void setOutcome(int outcome, String userId) {
        if (outcome != OUTCOME_COMPLETE && outcome != OUTCOME_ERROR && outcome != OUTCOME_CANCEL) {
            throw new IllegalArgumentException("unknown outcome " + outcome);
        }
        ShareSDK.outcome = outcome;
        ShareSDK.outcomeUserId = userId;
    }

    /** Test hook: back to no outcome (later calls report onError) and no last share. */
    public static synchronized void clearOutcome() {
        outcome = 0;
        outcomeUserId = null;
        lastShareParams = null;
    }

    /** Test hook: the params of the last share() on any platform. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }

    static synchronized int currentOutcome() {
        return outcome;
    }

    static synchronized String currentUserId() {
        return outcomeUserId;
    }

    static synchronized void recordShare(Platform.ShareParams sp) {
        lastShareParams = sp;
    }
}
