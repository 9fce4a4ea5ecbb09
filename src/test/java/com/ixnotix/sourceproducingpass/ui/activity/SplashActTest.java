/*
 * Checks where the splash screen goes after its runtime-permission request is answered.
 * splashAfterPermission starts the activity and waits for the request. It answers every requested
 * permission with the same result, also granting them in the shadow application when that result
 * is granted, and passes this to onRequestPermissionsResult. Each test then reads the next started
 * activity: home when signIn stored a session, login otherwise, and login plus a tip toast when
 * permissions are denied.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import static com.ixnotix.sourceproducingpass.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private SplashAct splashAfterPermission(int grant) throws Exception {
        SplashAct splash = TestSupport.start(SplashAct.class, new Intent()).get();
        final ShadowActivity shadow = shadowOf(splash);
        // The request is made asynchronously after start, so this polls until the shadow has
        // recorded it.
        TestSupport.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Pins the request code the activity uses, and the same code is passed back below.
        assertEquals(8, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant);
        // Granting in the shadow application as well makes permission checks made through the
        // application agree with the results array. On denial nothing is granted.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    @Test
    public void storedSessionGoesHome() throws Exception {
        // Stores a session for this number before the splash starts, so that the splash finds it.
        TestSupport.signIn("13800000001");
        SplashAct splash = splashAfterPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(HomeAct.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void noSessionGoesToLogin() throws Exception {
        SplashAct splash = splashAfterPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginAct.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsToastAndGoOn() throws Exception {
        SplashAct splash = splashAfterPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(LoginAct.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(splash.getString(R.string.permission_tip), ShadowToast.getTextOfLatestToast());
    }
}
