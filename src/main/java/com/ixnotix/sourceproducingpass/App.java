/*
 * onCreate stores the instance for getApplication and starts the HTTP module, the utilities,
 * ShareSDK, the WebView cache interceptor and JPush. It also registers lifecycle callbacks that
 * add each created activity to activityStack and remove it when destroyed. That stack is the state
 * shared by getCurrentActivity, finishActivity and exitApp. tokenQiniu and prefixQiniu are plain
 * static fields that start empty; WebAct.getQiniuToken writes them and the upload code reads them.
 */
package com.ixnotix.sourceproducingpass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.ixnotix.httpmodule.HttpModule;
import com.ixnotix.supports.utils.Utils;

import java.util.ArrayList;
import java.util.Stack;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * The application: starts the modules and keeps the stack of live activities, oldest first.
 */
public class App extends Application {
    private static Application application;
    public static String tokenQiniu = "";
    public static String prefixQiniu = "";
    public static String jpushRegId = "";

    private final Stack<Activity> activityStack = new Stack<>();

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getApplication is non-null for everything that runs after this line.
        application = this;
        HttpModule.init(this);
        Utils.init(this);
        ShareSDK.initSDK(this);
        WebViewCacheInterceptorInst.getInstance().init(this);
        // The callbacks touch only activityStack on create and destroy; the other lifecycle events
        // are ignored.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Stack.remove does nothing if finishActivity or exitApp already removed this
                // activity.
                activityStack.remove(activity);
            }
        });
        JPushInterface.init(this);
    }

    public Stack<Activity> getActivityManager() {
        return activityStack;
    }

    /**
     * The activity in front, or null when none lives.
     */
    public Activity getCurrentActivity() {
        // lastElement is the most recently created live activity. The empty check avoids the
        // NoSuchElementException that lastElement throws on an empty stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the activity from the stack at once rather than waiting for onActivityDestroyed; a
     * null argument does nothing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every activity, then ends the process.
     */
    public void exitApp(Activity activity) {
        // Walks a snapshot, so changes to activityStack during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity act : new ArrayList<>(activityStack)) {
            act.finish();
        }
        activityStack.clear();
        // The given activity is finished as well, even if it was not on the stack.
        if (activity != null) {
            activity.finish();
        }
        // Ends the process straight away without waiting for the finished activities to be
        // destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
