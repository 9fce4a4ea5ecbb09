package com.ixnotix.sourceproducingpass.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in through ShareSDK.
 */
public class ThirdLoginUtil {

    /**
     * Asks WeChat for authorization; the listener's onComplete gets the platform whose db holds the
     * open id.
     */
    public static void wechat(PlatformActionListener listener) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Dropping the stored account makes every call authorize afresh instead of reusing an
        // earlier login.
        wechat.removeAccount(true);
        // The listener is set before authorize, since the result is reported only through it.
        wechat.setPlatformActionListener(listener);
        wechat.SSOSetting(false);
        wechat.authorize();
    }
}
