/*
 * Entry screen that sends the user to HomeAct or LoginAct. A launch with the splash flag set waits
 * splashDuration seconds, asks for storage and location permissions, then checks the stored
 * session; a launch without the flag checks the session at once. The static start methods set that
 * flag, and startCloseOther also clears the task so it can restart routing from anywhere. Routing
 * relies on the Config.SESSION and Config.COOKIES values that the login screens save.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.andsync.xpermission.XPermissionUtils;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.base.BaseActivity;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.databinding.ActSplashBinding;
import com.ixnotix.supports.utils.SPUtils;
import com.ixnotix.supports.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 闪屏
 */
public class SplashAct extends BaseActivity<ActSplashBinding> {
    /**
     * Handle to the pending delay; onDestroy disposes it so the permission step does not run after
     * the screen is gone.
     */
    private Disposable timeDis;
    private int splashDuration = 1; //显示时间
    private boolean isShowSplash = true; //是否显示闪屏

    private static final String SHOW_SPLASH_TYPE = "SHOW_SPLASH_TYPE";

    public static void start(Context context){
        start(context, true);
    }

    public static void start(Context context, boolean type){
        Intent intentSplash = new Intent(context,SplashAct.class);
        // The type argument becomes the SHOW_SPLASH_TYPE extra: true for the delay and the
        // permission request, false to route at once.
        intentSplash.putExtra(SHOW_SPLASH_TYPE, type);
        context.startActivity(intentSplash);
    }

    public static void startCloseOther(Context context){
        Intent intentSplash = new Intent(context, SplashAct.class);
        intentSplash.putExtra(SHOW_SPLASH_TYPE, false);
        // Skips the delay and permissions and clears the existing task, so routing starts again
        // from an empty back stack.
        intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intentSplash);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(getIntent()!= null){
            // A missing extra reads as true, so a plain launch shows the splash.
            isShowSplash = getIntent().getBooleanExtra(SHOW_SPLASH_TYPE,true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(isShowSplash){
            // delay emits off the main thread, so observeOn brings the callback back to it before
            // the permission request touches the UI.
            timeDis = Observable.just(1).delay(splashDuration, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    initPermission();
                }
            });
        }else{
            checkLoginState();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results to XPermissionUtils so that the listener given in initPermission is
        // called.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if(timeDis != null && !timeDis.isDisposed()){
            timeDis.dispose();
        }
        super.onDestroy();
    }

    /**
     * 检测权限
     */
    private void initPermission() {
        XPermissionUtils.requestPermissions(this, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        checkLoginState();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // Denial only shows a notice; routing continues either way.
                        ToastUtil.showShortToast(getResources().getString(R.string.permission_tip));
                        checkLoginState();
                    }
                });
    }

    /**
     * 验证登录状态，跳转主页或登录页
     */
    public void checkLoginState() {
        // Both stored values must be non-empty to go to HomeAct; the login screens write them
        // together.
        if(!"".equals(SPUtils.getInstance().getString(Config.SESSION)) && !"".equals(SPUtils.getInstance().getString(Config.COOKIES))){
            toHome();
        }else{
            toLogin();
        }
    }
    //跳转登录页
    public void toLogin() {
        startActivity(new Intent(this, LoginAct.class));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here; toHome does the same.
        finish();
    }

    //跳转主页
    private void toHome(){
        startActivity(new Intent(this, HomeAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

}
