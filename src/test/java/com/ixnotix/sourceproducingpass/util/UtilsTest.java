/*
 * Exercises the util classes against the shared test server and ShareSDK's recorded share
 * parameters. It covers cache sizes in megabytes, the chat-app jump and meta-data lookup, share
 * parameters per target and image kind, upload error reporting, and the url rule that decides
 * where a back press stops. reset clears the recorded outcome before each test, so
 * getLastShareParams reflects only the current test's calls. write creates any missing directories
 * and fills a file of the given size.
 */
package com.ixnotix.sourceproducingpass.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ixnotix.httpmodule.http.NetCenter;
import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.TestSupport;
import com.ixnotix.sourceproducingpass.api.model.bean.GetQiniuTokenBean;
import com.ixnotix.sourceproducingpass.api.param.GetQiniuTokenParam;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        ShareSDK.clearOutcome();
    }

    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream o = new FileOutputStream(f);
        byte[] b = new byte[size];
        // The fill byte is the name's length (1 for "a"), which keeps the contents fixed; the size
        // checks depend only on the size.
        Arrays.fill(b, (byte) name.length());
        o.write(b);
        o.close();
        return f;
    }

    @Test
    public void cacheSizesInMegabytes() throws Exception {
        // Sizes are reported in megabytes. An empty cache gives 0, and one 1 << 20 byte file in a
        // nested subdirectory gives 1, so subdirectories are counted.
        assertEquals(0f, CacheUtil.getGildeCacheSize(), 0f);
        write(new File(ctx.getCacheDir(), "image_catch/sub"), "a", 1 << 20);
        assertEquals(1f, CacheUtil.getGildeCacheSize(), 0f);
        File web = WebViewCacheInterceptorInst.getInstance().getCachePath();
        // 1 << 19 plus 1 << 20 bytes in the web cache path gives 1.5; the image cache file written
        // above is not counted here.
        write(web, "b", 1 << 19);
        write(web, "c", 1 << 20);
        assertEquals(1.5f, CacheUtil.getWebViewCacheSize(), 0f);
    }

    @Test
    public void qqJumpNeedsInstalledQqAndMetaDataAbsentIsNull() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil u = CommonUtil.getInstance();
        // An empty package name is reported as not installed.
        assertFalse(u.checkApkExist(a, ""));
        // Without the package installed, the jump shows a toast and starts nothing. After
        // installPackage, it starts an ACTION_VIEW intent whose uri carries the given number as
        // uin.
        u.jumpQQ(a, "123");
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(p);
        assertTrue(u.checkApkExist(a, "com.tencent.mobileqq"));
        u.jumpQQ(a, "123");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123&version=1", i.getDataString());
        // A meta-data key that is absent yields null.
        assertNull(MateDataUtil.getMetaData(a, "NO_SUCH_KEY"));
    }

    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void shareParamsPerBranch() {
        ShareUtils.shareWechat("t", "c", "http://u", "http://i.png");
        Platform.ShareParams p = ShareSDK.getLastShareParams();
        assertEquals(Platform.SHARE_WEBPAGE, p.getShareType());
        assertEquals("http://u", p.getUrl());
        assertEquals("http://i.png", p.getImageUrl());
        // With no text, no url and a data: image, the share becomes an image share carrying a
        // bitmap decoded from that string, 1 pixel wide.
        ShareUtils.shareWechat("t", "", "", PNG);
        p = ShareSDK.getLastShareParams();
        assertEquals(Platform.SHARE_IMAGE, p.getShareType());
        assertEquals(1, p.getImageData().getWidth());
        // Text alone, with no url and no image, gives a text share carrying the content.
        ShareUtils.shareFri("t", "c", "", "");
        assertEquals(Platform.SHARE_TEXT, ShareSDK.getLastShareParams().getShareType());
        assertEquals("c", ShareSDK.getLastShareParams().getText());
        ShareUtils.shareQQ("t", "c", "", "s", "file:///x/a.png");
        p = ShareSDK.getLastShareParams();
        assertEquals("/x/a.png", p.getImagePath());
        assertNull(p.getTitle());
        ShareUtils.shareWeibo("t", "content", "http://u", "");
        // shareWeibo appends the url directly to the content with no separator.
        assertEquals("contenthttp://u", ShareSDK.getLastShareParams().getText());
        ShareUtils.shareQQ("t", "c", "http://u", "s", null);
        // A null image leaves the image url unset. shareQZone takes the url as its last argument.
        assertNull(ShareSDK.getLastShareParams().getImageUrl());
        ShareUtils.shareQZone("t", "s", "c", null, "http://u");
        assertEquals("http://u", ShareSDK.getLastShareParams().getUrl());
        // A local file is shared by its path, without the scheme.
        ShareUtils.shareWechat("t", "", "", "file:///x/b.png");
        assertEquals("/x/b.png", ShareSDK.getLastShareParams().getImagePath());
        ShareUtils.shareFri("t", "", "", "file:///x/c.png");
        assertEquals("/x/c.png", ShareSDK.getLastShareParams().getImagePath());
        ShareUtils.shareWeibo("t", "c", "", "file:///x/d.png");
        assertEquals("/x/d.png", ShareSDK.getLastShareParams().getImagePath());
        // Runs any main-looper tasks the share calls left behind.
        TestSupport.idle();
    }

    @Test
    public void qiniuUploadWithBadTokenSignatureErrors() throws Exception {
        TestSupport.signIn("13800000051");
        // A one-element array lets the anonymous listener hand back the result.
        final RequestResult[] res = new RequestResult[1];
        CommonLoader.get(new GetQiniuTokenParam(), null, new CommonLoader.OnResponseListener() {
            public void onResponse(RequestResult r) {
                res[0] = r;
            }
        });
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return res[0] != null;
            }
        });
        String token = res[0].getFormatedBean(GetQiniuTokenBean.class).getToken();
        List<LocalMedia> files = new ArrayList<LocalMedia>();
        files.add(new LocalMedia(write(new File(ctx.getCacheDir(), "q"), "a.jpg", 10).getPath()));
        final List<String> got = new ArrayList<String>();
        UploadQiniuUtil.UploadQiniuCallBack cb = new UploadQiniuUtil.UploadQiniuCallBack() {
            public void onSuccess(List<String> keys) {
                got.addAll(keys);
            }

            public void onError() {
                got.add("error");
            }
        };
        // Keeps the token from its first ':' onward but replaces the key before it, so a token
        // such as "k:sig:policy" becomes "otherKey:sig:policy" and the upload fails with exactly
        // one onError.
        UploadQiniuUtil.getInstance().uploadFile("otherKey" + token.substring(token.indexOf(':')), files, cb);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got.size() == 1;
            }
        });
        assertEquals("[error]", got.toString());
        // Two missing files fail at once, the good one succeeds last: one error, and no success.
        got.clear();
        // a.jpg ends up between two missing files. Waiting until it is stored on the server, and
        // then giving the callback up to one more second, shows that nothing is reported after the
        // first error.
        files.add(0, new LocalMedia(new File(ctx.getCacheDir(), "none1.jpg").getPath()));
        files.add(new LocalMedia(new File(ctx.getCacheDir(), "none2.jpg").getPath()));
        UploadQiniuUtil.getInstance().uploadFile(token, files, cb);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.server().storedFile("a.jpg") != null;
            }
        });
        // A deadline ends this wait rather than a count, because the expected outcome is that no
        // second callback arrives.
        final long end = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got.size() > 1 || System.currentTimeMillis() > end;
            }
        });
        assertEquals("[error]", got.toString());
    }

    @Test
    public void backStopsOnlyOnRootAndTabPages() {
        String w = NetCenter.WEB_URL, idx = w + "/FrontIndex/index";
        // Back stops (true) on an empty url, about:blank, the web root with or without a trailing
        // slash, and the index tab pages, even with a query before the hash.
        for (String u : new String[]{"", "about:blank", w, w + "/", idx + "/#/home", idx + "/#/shopping_cart",
                idx + "/#/my", idx + "?currentIndex=2#/home"}) {
            assertTrue(u, WebViewCheckOnBackPress.checkUrl(u));
        }
        // A detail page under the index, or the index path on another host, lets back navigate
        // (false).
        for (String u : new String[]{idx + "/#/goods?id=1", "http://other" + "/FrontIndex/index?currentIndex=1"}) {
            assertFalse(u, WebViewCheckOnBackPress.checkUrl(u));
        }
    }
}
