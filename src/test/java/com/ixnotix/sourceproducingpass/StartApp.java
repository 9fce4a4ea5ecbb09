/*
 * Drives one app start for up to 100 rounds. Each round idles the main looper, then either answers
 * the current activity's first permission request by granting all of it, or follows the first
 * activity the current one starts, launches it and stops. A round that does neither sleeps 100 ms
 * so background work can progress. The decor view of the activity current at the end is walked for
 * its texts and drawn into a bitmap, which relies on the native graphics mode and the fixed screen
 * qualifiers set on the class.
 */
package com.ixnotix.sourceproducingpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (see README): launches the manifest's launcher activity with the real App against
 * the API server stand-in, answers the permission request, then prints the screen shown next with its
 * visible texts and saves target/screenshot.png. Not picked up by the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Runs once before the test, so the server is listening when the launcher activity is created.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the merged manifest, so the run follows whichever
        // activity is marked as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launchActivity(launch);
        System.out.println("Started " + current.getClass().getSimpleName() + " with " + App.getApplication().getClass().getSimpleName());
        boolean answered = false;
        // Bounded to 100 rounds. If no next activity appears, the screen reported is the first one
        // launched.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity shadow = shadowOf(current);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // answered makes the grant happen once; a later request, or the same one still
            // reported as last, is not answered again.
            if (request != null && !answered) {
                answered = true;
                System.out.println("Permission request answered (granted): " + Arrays.toString(request.requestedPermissions));
                // Permissions are granted in the shadow application before the callback, so checks
                // made inside onRequestPermissionsResult see them as granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                // continue skips the started-activity check and the sleep, so the looper is idled
                // again right after the callback.
                continue;
            }
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                current = launchActivity(next);
                break;
            }
            Thread.sleep(100);
        }
        // One more idle lets the shown activity's posted work run before its texts and pixels are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Shown: " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        // Width and height are those laid out by setup() for the configured screen; createBitmap
        // throws if either is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. Its class is loaded and built through
        // setup(), which runs create, start and resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes precedence over hint. An empty field with a hint prints "(hint) "
            // followed by the hint; one with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(hint) " + text.getHint();
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Recurses depth first, so texts print in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
