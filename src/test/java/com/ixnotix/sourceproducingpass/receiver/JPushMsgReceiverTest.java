/*
 * Sends the push library's broadcast actions to the app with an extra that carries a type and a
 * text containing a single quote, and checks where the receiver delivers them. With no page open,
 * an opened notification starts SplashAct. With pages open, the received and opened events become
 * javascript: calls on the WebView of the page in front, read through JSObjectTest's sys and last
 * helpers.
 */
package com.ixnotix.sourceproducingpass.receiver;

import static com.ixnotix.sourceproducingpass.ui.JSObjectTest.last;
import static com.ixnotix.sourceproducingpass.ui.JSObjectTest.sys;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.ui.activity.HomeAct;
import com.ixnotix.sourceproducingpass.ui.activity.SplashAct;
import com.ixnotix.sourceproducingpass.ui.activity.WebAct;
import com.ixnotix.sourceproducingpass.ui.activity.WebActTest;
import com.ixnotix.sourceproducingpass.ui.fragment.WebFrag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push registration id and notifications reaching the page in front. */
@RunWith(RobolectricTestRunner.class)
public class JPushMsgReceiverTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * setPackage keeps the broadcast inside the app. Idling afterwards lets the receiver run
     * before the caller checks the result.
     */
    static void push(String action) {
        App app = (App) RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"t\",\"txt\":\"x'y\"}"));
        TestSupport.idle();
    }

    @Test
    public void appStartRegistrationIdIsKept() {
        TestSupport.idle();
        // App keeps the registration id obtained at start in a static field, which must match what
        // the push library reports now.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), App.jpushRegId);
    }

    @Test
    public void openedNotificationStartsTheAppWhenNoPageIsOpen() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashAct.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void notificationsReachThePageInFront() throws Exception {
        TestSupport.signIn("13800000403");
        ActivityController<HomeAct> h = TestSupport.start(HomeAct.class, new Intent());
        TestSupport.idle();
        WebView hp = sys(((WebFrag) h.get().getFragStack().get(0)).getWebView());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // The single quote in the text arrives escaped as \' inside the single-quoted JavaScript
        // argument.
        assertEquals("javascript:jpushReceive('t','x\\'y')", last(hp));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        assertEquals("javascript:jpushOpen('t','x\\'y')", last(hp));
        ActivityController<WebAct> w = WebActTest.open("/a", false, null);
        WebView wp = sys(w.get().getWebView());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        assertEquals("javascript:jpushReceive('t','x\\'y')", last(wp));
        // With WebAct in front, only its page gets the received call; the home page still shows
        // the earlier opened call.
        assertEquals("javascript:jpushOpen('t','x\\'y')", last(hp));
        w.pause().stop().destroy();
        h.pause().stop().destroy();
        // App.tokenQiniu is static and outlives the activities, so it is reset for later tests.
        App.tokenQiniu = "";
    }
}
