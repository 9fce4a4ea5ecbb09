/*
 * Robolectric test of binding a WeChat openid to a mobile through BindMobileAct. It submits a
 * type-4 verification code and expects HomeAct plus a stored session for that mobile. It then
 * signs in again with the same openid through LoginAct's WeChat button and expects HomeAct, which
 * shows the binding outlived the first activity.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static com.ixnotix.sourceproducingpass.TestSupport.*;
import static com.ixnotix.sourceproducingpass.ui.activity.LoginActTest.*;

import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.supports.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActTest {
    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void codeType4BindsOpenIdAndGoesHome() throws Exception {
        // Clearing preferences first means session() can only pass on a session written by this
        // sign-in, not one left by an earlier test.
        SPUtils.getInstance().clear();
        ActivityController<BindMobileAct> c = start(BindMobileAct.class,
                new Intent().putExtra("bind_mobile_wechat_openid", "wx-bind"));
        code(c.get(), "13814000000", "4");
        v(c.get(), R.id.btn_next).performClick();
        home(c.get());
        session("13814000000");
        c.pause().stop().destroy();
        // The second activity starts with no binding set up by this test, so reaching HomeAct here
        // depends only on the bind done above.
        ActivityController<LoginAct> l = start(LoginAct.class, new Intent());
        // The outcome is set before the click so the WeChat authorization triggered by the click
        // returns the openid that was just bound.
        ShareSDK.setOutcome(ShareSDK.OUTCOME_COMPLETE, "wx-bind");
        l.get().findViewById(R.id.iv_wechat).performClick();
        home(l.get());
        l.pause().stop().destroy();
    }
}
