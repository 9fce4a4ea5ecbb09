/*
 * Robolectric tests of the HTTP module's request paths against the test API server: CommonLoader
 * with its two listener adapters, HttpUtil with an IxnotixCallBack, and LocalUserCache's session,
 * cookie and tokens. One user with the MD5 of "123456" is registered once per class, and the cache
 * is cleared before each test so no session carries over. Replies come back on OkHttp threads and
 * are delivered through the main looper, so every request is followed by a wait that idles that
 * looper until a result box is filled. Cancelling through the OkHttpUtils dispatcher produces the
 * network-error cases.
 */
package com.ixnotix.httpmodule.http.interactor;

import static org.junit.Assert.*;

import android.app.Activity;
import apiserver.ApiServer;
import com.ixnotix.httpmodule.http.BaseParam;
import com.ixnotix.httpmodule.http.HttpUtil;
import com.ixnotix.httpmodule.http.IxnotixCallBack;
import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.httpmodule.util.AESEncryptor;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.api.model.LoginSuccessBean;
import com.ixnotix.sourceproducingpass.api.model.bean.GetQiniuTokenBean;
import com.ixnotix.sourceproducingpass.api.param.*;
import com.ixnotix.supports.utils.EncryptUtils;
import com.ixnotix.supports.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.concurrent.Callable;
import okhttp3.Dispatcher;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HttpModuleTest {
    /**
     * The server is seeded with this digest and sign-ins send it unchanged, so the password goes
     * out already hashed. signin("bad") sends a value that matches no stored digest.
     */
    static final String PW = EncryptUtils.stringToMD5("123456");
    static ApiServer server;
    final LocalUserCache cache = LocalUserCache.getInstance();

    @BeforeClass
    public static void server() {
        server = TestSupport.server();
        server.addUser("13900000001", PW);
    }

    /**
     * The cache's stored values would otherwise survive from one test into the next and change
     * results such as the session checks.
     */
    @Before
    public void reset() {
        cache.clear();
    }

    /**
     * A one-element array serves as the result box: a callback fills slot 0 and the condition
     * polls it. The wait fails the test after 500 rounds of about 10 ms.
     */
    static void await(final Object[] box) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return box[0] != null;
            }
        });
    }

    static SigninParam signin(String pw) {
        return new SigninParam("13900000001", pw, "1");
    }

    /** CommonLoader.get, then waits for the delivery; cancel drops the connection before the server answers. */
    static RequestResult load(BaseParam p, Activity a, final CommonLoader.OnResponseListener l, boolean cancel) throws Exception {
        final RequestResult[] r = {null};
        // get and the optional cancelAll both run while this thread holds server's monitor.
        // cancelAll comes straight after get, so a cancelled request ends in the network-error
        // delivery. await runs only after the lock is released.
        synchronized (server) {
            CommonLoader.get(p, a, new CommonLoader.OnResponseListener() {
                public void onResponse(RequestResult x) {
                    r[0] = x;
                    // The optional listener gets the same result after it is recorded, so
                    // ResponseHander and ResponseDisptcher instances can be passed in to check
                    // their dispatch.
                    if (l != null) l.onResponse(x);
                }
            });
            if (cancel) OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        }
        await(r);
        return r[0];
    }

    @Test
    public void loaderSuccessAndRefusal() throws Exception {
        // setup() drives the activity to resumed, so it is a live receiver. The same activity is
        // reused for the refused sign-in.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        RequestResult r = load(signin(PW), c.get(), null, false);
        String id = server.sessionOf("13900000001");
        assertTrue(r.succ());
        assertEquals(id, new JSONObject(r.getData()).getString("session_id"));
        // The cookie keeps a leading space before PHPSESSID, and both it and the data's session_id
        // carry the id the server issued.
        assertEquals(" PHPSESSID=" + id, r.getCookie());
        r = load(signin("bad"), c.get(), null, false);
        // A wrong password is a server refusal, reported as code -1 with the server's message, not
        // as a network error.
        assertEquals(-1, r.getCode());
        assertEquals("手机号或密码错误", r.getErrorMsg());
        c.pause().stop().destroy();
    }

    @Test
    public void loaderNetworkErrorIs1047() throws Exception {
        // A null activity is accepted. With cancel set, the result is the network-error one with
        // code 1047.
        RequestResult r = load(signin(PW), null, null, true);
        assertTrue(r.isNetError());
        assertEquals(1047, r.getCode());
    }

    @Test
    public void nothingDeliveredToFinishingActivity() throws Exception {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        final Object[] got = {null};
        CommonLoader.get(signin(PW), c.get(), new CommonLoader.OnResponseListener() {
            public void onResponse(RequestResult x) {
                got[0] = x;
            }
        });
        // finish() runs before the main looper is idled, so the reply arrives for an activity that
        // is already finishing.
        c.get().finish();
        final Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waiting for the dispatcher to drain and then idling once lets any delivery posted to the
        // main thread run before the null check.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return d.runningCallsCount() == 0;
            }
        });
        TestSupport.idle();
        assertNull(got[0]);
        c.pause().stop().destroy();
    }

    @Test
    public void handerDispatch() throws Exception {
        final StringBuilder log = new StringBuilder();
        ResponseHander<LoginSuccessBean> h = new ResponseHander<LoginSuccessBean>() {
            public void onSucc(LoginSuccessBean b) {
                log.append("succ:" + b.getSession_id());
            }
            public void onNetError() {
                log.append("net");
            }
            public void noLogin() {
                log.append("401");
            }
            public void onFailed(String m) {
                log.append("fail:" + m);
            }
            // Runs after each of the other four callbacks, so each load adds exactly one ";".
            public void onComplete() {
                log.append(";");
            }
        };
        load(signin(PW), null, h, false);
        String id = server.sessionOf("13900000001"); // a cancelled sign-in may still reach the server
        // The token request is refused here with 401, which ResponseHander routes to noLogin, not
        // onFailed.
        load(new GetQiniuTokenParam(), null, h, false);
        load(signin("bad"), null, h, false);
        load(signin(PW), null, h, true);
        assertEquals("succ:" + id + ";401;fail:手机号或密码错误;net;", log.toString());
    }

    @Test
    public void disptcherDispatch() throws Exception {
        final StringBuilder log = new StringBuilder();
        ResponseDisptcher<GetQiniuTokenBean> d = new ResponseDisptcher<GetQiniuTokenBean>() {
            void onSucc(RequestResult r, GetQiniuTokenBean b) {
                log.append("succ:" + b.getKey() + ";");
            }
            void onFailed(RequestResult r) {
                log.append("fail:" + r.getCode() + ";");
            }
            void onNetError(RequestResult r) {
                log.append("net;");
            }
        };
        load(new GetQiniuTokenParam(), null, d, false);
        load(signin(PW), null, d, true);
        // Stores another user's session under KEY_COOKIE and SESSION, so the next token request
        // succeeds. Its key is the server's files URL prefix.
        TestSupport.signIn("13900000002");
        load(new GetQiniuTokenParam(), null, d, false);
        // ResponseDisptcher passes the 401 refusal to onFailed with the code, while ResponseHander
        // sent it to noLogin.
        assertEquals("fail:401;net;succ:" + NetCenter.BASE_URL + "/files/;", log.toString());
    }

    @Test
    public void callBackCapturesCookie() throws Exception {
        final String[] got = {null, null};
        IxnotixCallBack<Object> cb = new IxnotixCallBack<Object>() {
            public void success(String data) {
                got[0] = data;
            }
            public void fail(JSONObject r) {
                got[1] = r.optString("error_msg");
            }
        };
        HttpUtil.create(signin(PW)).build().execute(cb);
        await(got);
        String id = server.sessionOf("13900000001");
        assertEquals(id, new JSONObject(got[0]).getString("session_id"));
        // After a sign-in through HttpUtil, the cache returns the session and the raw cookie, with
        // its leading space, is in the shared preferences under KEY_COOKIE.
        assertEquals(id, cache.getSession());
        assertEquals(" PHPSESSID=" + id, SPUtils.getInstance().getString("KEY_COOKIE"));
        HttpUtil.create(signin("bad")).build().execute(cb);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got[1] != null;
            }
        });
        assertEquals("手机号或密码错误", got[1]);
        // A refused sign-in leaves the earlier session in place.
        assertEquals(id, cache.getSession());
    }

    @Test
    public void tokenRoundTripThroughAes() {
        cache.saveToken("tok1", "tok2");
        String v1 = SPUtils.getInstance().getString("KEY_V1");
        // The stored value is non-empty and does not contain the plain token, so saveToken encodes
        // it before writing.
        assertFalse(v1.isEmpty() || v1.contains("tok1"));
        String plain; // the class's name is no key to the stored tokens
        try {
            plain = AESEncryptor.decrypt("LocalUserCache", v1);
        } catch (Exception e) {
            plain = null;
        }
        assertNotEquals("tok1", plain);
        assertArrayEquals(new String[]{"tok1", "tok2"}, cache.getToken());
        cache.clear();
        // clear() removes both tokens; getToken then returns two empty strings, not null.
        assertArrayEquals(new String[]{"", ""}, cache.getToken());
    }

    @Test
    public void sessionFromStoredCookie() {
        SPUtils.getInstance().put("KEY_COOKIE", "PHPSESSID=abc");
        // getSession takes the part after PHPSESSID= from the stored cookie, here abc. It gives ""
        // when the cookie has no PHPSESSID entry, as in the last check.
        assertEquals("abc", cache.getSession());
        cache.clear();
        assertEquals("", SPUtils.getInstance().getString("KEY_COOKIE"));
        SPUtils.getInstance().put("KEY_COOKIE", "ID=abc");
        assertEquals("", cache.getSession());
    }
}
