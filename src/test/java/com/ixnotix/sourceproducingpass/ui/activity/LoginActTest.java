/*
 * Tests LoginAct and provides static helpers that BindMobileActTest and ForgetPwdActTest import.
 * login fills in and submits the form, code runs the verification-code countdown, home checks that
 * HomeAct was started, and session checks the stored cookie. Each test gets a cleared ShareSDK
 * outcome, cleared preferences and a fresh LoginAct, which tearDown destroys.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static com.ixnotix.sourceproducingpass.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.supports.utils.EncryptUtils;
import com.ixnotix.supports.utils.SPUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    private ActivityController<LoginAct> c;
    private LoginAct a;

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Before
    public void setUp() {
        // Clearing the outcome keeps a WeChat result set by an earlier test from answering this
        // test's clicks.
        ShareSDK.clearOutcome();
        SPUtils.getInstance().clear();
        c = start(LoginAct.class, new Intent());
        a = c.get();
    }

    @org.junit.After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    static TextView v(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    static void login(Activity a, String m, String p) {
        v(a, R.id.et_mobile).setText(m);
        v(a, R.id.et_pwd).setText(p);
        v(a, R.id.btn_login).performClick();
        idle();
    }

    /**
     * Polls instead of asserting at once, because the toast appears only after the server reply
     * arrives.
     */
    static void toast(final String t) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return t.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Types the mobile, asks for a code of the type, waits out the countdown and asks again (a new
     * countdown runs), then types the code the server sent last.
     */
    static String code(Activity a, final String m, final String type) throws Exception {
        v(a, R.id.et_mobile).setText(m);
        final TextView t = v(a, R.id.tv_get_code);
        // Both rounds first idle for 60 s, which lets any running countdown finish so the label
        // reads 获取验证码 again. On the first round nothing is running yet; on the second round the
        // wait proves the countdown ends and that sending works again.
        for (int send = 0; send < 2; send++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("获取验证码", t.getText().toString());
            t.performClick();
            assertTrue(t.isSelected());
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return "60s后重新发送".equals(t.getText().toString());
                }
            });
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        String code = server().verifyCode(m, type);
        v(a, R.id.et_code).setText(code);
        return code;
    }

    static void home(Activity a) throws Exception {
        assertEquals(HomeAct.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Signs in through LoginAct with mobile and password and checks that it goes home. */
    static void signsIn(String m, String p) throws Exception {
        ActivityController<LoginAct> c = start(LoginAct.class, new Intent());
        login(c.get(), m, p);
        home(c.get());
        c.pause().stop().destroy();
    }

    /**
     * The server's session id for m must be saved as "SESSION" and as "PHPSESSID=<id>" under
     * "KEY_COOKIE".
     */
    static void session(String m) {
        String s = server().sessionOf(m);
        assertNotNull(s);
        assertEquals(s, SPUtils.getInstance().getString("SESSION"));
        assertEquals("PHPSESSID=" + s, SPUtils.getInstance().getString("KEY_COOKIE"));
    }

    @Test
    public void shortInputsAreRefusedLocally() {
        // "1380000" has 7 digits and "12345" has 5 characters. Both are rejected in the app with a
        // toast and no activity is started.
        login(a, "1380000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login(a, "13811000000", "12345");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordAndDisabledAccountToast() throws Exception {
        server().addUser("13811000001", EncryptUtils.stringToMD5("123456"));
        login(a, "13811000001", "1234567");
        toast("用户名或密码不正确");
        server().disableUser("13811000001");
        login(a, "13811000001", "123456");
        toast("账号被禁用");
        // With the server stopped the latest toast is the empty string. The finally block calls
        // server() again so later tests have a running server.
        server().stop();
        try {
            login(a, "13811000001", "123456");
            toast("");
        } finally {
            server();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // None of the failed attempts leaves a session behind.
        assertEquals("", SPUtils.getInstance().getString("SESSION"));
    }

    @Test
    public void signInSendsMd5StoresSessionAndGoesHome() throws Exception {
        server().addUser("13811000002", EncryptUtils.stringToMD5("123456"));
        login(a, "13811000002", "123456");
        home(a);
        session("13811000002");
    }

    /**
     * The login button enables as soon as both fields have any text, even "138" and "1", because
     * length checks happen only on click.
     */
    @Test
    public void clearButtonsLoginEnablingAndFocusLines() {
        View clear = a.findViewById(R.id.iv_clear_mobile), btn = a.findViewById(R.id.btn_login);
        assertEquals(View.GONE, clear.getVisibility());
        v(a, R.id.et_mobile).setText("138");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertFalse(btn.isEnabled());
        v(a, R.id.et_pwd).setText("1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_clear_pwd).getVisibility());
        assertTrue(btn.isEnabled());
        clear.performClick();
        assertEquals("", v(a, R.id.et_mobile).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertFalse(btn.isEnabled());
        a.findViewById(R.id.iv_clear_pwd).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.iv_clear_pwd).getVisibility());
        // Clicking a field's row selects its underline and deselects the other one.
        a.findViewById(R.id.ll_pwd).performClick();
        assertTrue(a.findViewById(R.id.line_pwd).isSelected());
        assertFalse(a.findViewById(R.id.line_mobile).isSelected());
        a.findViewById(R.id.ll_mobile).performClick();
        assertTrue(a.findViewById(R.id.line_mobile).isSelected());
        assertFalse(a.findViewById(R.id.line_pwd).isSelected());
    }

    /**
     * An unknown openid opens BindMobileAct with the openid as an extra. A bound openid signs in
     * and stores that mobile's session. Once that user is disabled, WeChat login shows the
     * disabled toast and starts nothing.
     */
    @Test
    public void wechatLoginByBinding() throws Exception {
        View w = a.findViewById(R.id.iv_wechat);
        ShareSDK.setOutcome(ShareSDK.OUTCOME_COMPLETE, "wx-new");
        w.performClick();
        Intent i = nextStarted(a);
        assertEquals(BindMobileAct.class.getName(), i.getComponent().getClassName());
        assertEquals("wx-new", i.getStringExtra("bind_mobile_wechat_openid"));
        server().bindWechat("wx-bound", "13811000003");
        ShareSDK.setOutcome(ShareSDK.OUTCOME_COMPLETE, "wx-bound");
        w.performClick();
        home(a);
        session("13811000003");
        server().disableUser("13811000003");
        w.performClick();
        toast("账号被禁用");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
