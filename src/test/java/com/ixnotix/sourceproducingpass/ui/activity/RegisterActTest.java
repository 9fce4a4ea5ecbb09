/*
 * Drives the registration screen under Robolectric against the shared test server. One test checks
 * the phone-number guard and the resend countdown on the get-code button, and the other walks
 * through a full sign-up and then logs in. The package-level helpers codeStep and submit take a
 * plain Activity, so any screen with the same view ids can reuse them. codeStep must run before
 * submit, because submit expects the password panel to be showing already.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static com.ixnotix.sourceproducingpass.TestSupport.*;
import static com.ixnotix.sourceproducingpass.ui.activity.LoginActTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.sourceproducingpass.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {
    @BeforeClass
    public static void startServer() {
        // The activities send their requests to this server, so it is started once, before any
        // test builds an activity.
        server();
    }

    @Test
    public void sendCodeType2AndCountDown() throws Exception {
        ActivityController<RegisterAct> c = start(RegisterAct.class, new Intent());
        RegisterAct a = c.get();
        TextView t = v(a, R.id.tv_get_code);
        // Ten digits is one digit short of a mobile number, so the click is refused with a toast
        // and the button never enters its selected, counting state.
        v(a, R.id.et_mobile).setText("1381200000");
        t.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isSelected());
        // With a valid eleven-digit number and type "2", the code is requested; idle() lets the
        // response post, so the label starts at 60s.
        code(a, "13812000000", "2");
        idle();
        assertEquals("60s后重新发送", t.getText().toString());
        // Advancing the main looper's fake clock by 10 s moves the label from 60 to 50. Another 50
        // s, 60 s in all, ends the countdown, restores the original label and deselects the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50s后重新发送", t.getText().toString());
        assertTrue(t.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("获取验证码", t.getText().toString());
        assertFalse(t.isSelected());
        c.pause().stop().destroy();
    }

    /** Runs the code step of RegisterAct or ForgetPwdAct, a wrong code first, up to the password step. */
    static void codeStep(final android.app.Activity a, String m, String type) throws Exception {
        String code = code(a, m, type);
        // Picks a value that always differs from the real code (111111 when the code is 000000,
        // otherwise 000000), so the wrong-code toast is always reached.
        v(a, R.id.et_code).setText(code.equals("000000") ? "111111" : "000000");
        v(a, R.id.btn_next).performClick();
        toast("验证码错误");
        v(a, R.id.et_code).setText(code);
        v(a, R.id.btn_next).performClick();
        // The code is checked asynchronously by the server, so this polls until the password panel
        // becomes visible.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_verify_mobile).getVisibility());
        assertEquals("确定", v(a, R.id.btn_next).getText().toString());
    }

    /**
     * Enters a mismatched confirmation first (654321 against 6543210, for example) to trigger the
     * mismatch toast, then the matching pair. It returns only once the activity is finishing,
     * which means the sign-up was accepted.
     */
    static void submit(final android.app.Activity a, String p) throws Exception {
        v(a, R.id.et_pwd).setText(p);
        v(a, R.id.et_pwd_confirm).setText(p + "0");
        v(a, R.id.btn_next).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        v(a, R.id.et_pwd_confirm).setText(p);
        v(a, R.id.btn_next).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void checkCodeThenSignupAndSignIn() throws Exception {
        ActivityController<RegisterAct> c = start(RegisterAct.class, new Intent());
        codeStep(c.get(), "13812000001", "2");
        submit(c.get(), "654321");
        c.pause().stop().destroy();
        // Once the register screen is torn down, the number and password it registered must log in
        // through the login screen.
        signsIn("13812000001", "654321");
    }
}
