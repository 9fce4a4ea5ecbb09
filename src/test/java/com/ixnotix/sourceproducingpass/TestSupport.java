package com.ixnotix.sourceproducingpass;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import com.ixnotix.httpmodule.http.interactor.LocalUserCache;
import com.ixnotix.supports.utils.EncryptUtils;
import com.ixnotix.supports.utils.SPUtils;

import com.ixnotix.httpmodule.http.NetCenter;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test helpers: the API server stand-in (one per test JVM class loader, started before
 * NetCenter is read), looper idling and signing in.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static ApiServer server() {
        return ApiServer.start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network replies come from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 10 ms sleep make at least the 5 s named in the failure message, plus
        // the idle time.
        for (int i = 0; i < 500; i++) {
            idle();
            // The condition is checked after idling, so results posted to the main looper count.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 5 s");
    }

    /** Waits for the next activity the given one starts. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so the caller receives it only once.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Registers a user on the server stand-in and stores its session as LoginAct does. */
    public static String signIn(String mobile) throws Exception {
        server().addUser(mobile, EncryptUtils.stringToMD5("123456"));
        // This plain blocking OkHttp call runs on the test thread and skips the app's HTTP stack.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(NetCenter.API_URL)
                .post(new FormBody.Builder().add("method", "yuanchandi.user.signin").add("mobile", mobile)
                        .add("password", EncryptUtils.stringToMD5("123456")).add("jpush_reg_id", "1").build())
                .build()).execute();
        String session = new JSONObject(response.body().string()).getJSONObject("data").getString("session_id");
        // clear has to come before the puts: it also removes KEY_COOKIE, so the reverse order
        // would drop the new session.
        LocalUserCache.getInstance().clear();
        // This cookie has no leading space, unlike the one HttpUtil stores, and getSession reads
        // both forms.
        SPUtils.getInstance().put("KEY_COOKIE", "PHPSESSID=" + session);
        SPUtils.getInstance().put("SESSION", session);
        return session;
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
