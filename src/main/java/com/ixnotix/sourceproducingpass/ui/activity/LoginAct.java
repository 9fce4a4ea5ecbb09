/*
 * Signs a user in either with mobile number and password or through a third-party platform login,
 * and on success saves the server session and opens HomeAct as a fresh task. initView wires click
 * handlers and text and focus listeners, initData reads the push registration ID that both login
 * requests send, and onClick dispatches each tapped view to its action. Both request callbacks
 * write Config.COOKIES and Config.SESSION in the same way, and SplashAct later reads these to
 * decide whether to skip this screen. The text watchers only toggle the login button and the clear
 * icons; the real format checks run in login() when the button is tapped.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.api.model.LoginSuccessBean;
import com.ixnotix.sourceproducingpass.api.param.SigninParam;
import com.ixnotix.sourceproducingpass.api.param.ThirdPartLoginParam;
import com.ixnotix.sourceproducingpass.base.BaseActivity;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.databinding.ActLoginBinding;
import com.ixnotix.sourceproducingpass.util.TextWatcherExt;
import com.ixnotix.sourceproducingpass.util.ThirdLoginUtil;
import com.ixnotix.supports.utils.EncryptUtils;
import com.ixnotix.supports.utils.SPUtils;
import com.ixnotix.supports.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;

public class LoginAct extends BaseActivity<ActLoginBinding> implements View.OnClickListener {

    //极光注册ID
    private String JPushRegID = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        // The row containers llMobile and llPwd are registered too, so tapping anywhere on a row
        // moves focus into its text field (see onClick).
        setonClickListener(this, binding.llMobile, binding.llPwd, binding.ivClearMobile, binding.ivClearPwd, binding.btnLogin, binding.btnRegister, binding.tvForget, binding.ivWechat);
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        JPushRegID = JPushInterface.getRegistrationID(this);
        // An empty result is swapped for the fixed literal below, so the login parameters never
        // carry an empty ID.
        if ("".equals(JPushRegID)) {
            JPushRegID = "123123123";
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action; ids with no case fall through without effect.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.iv_clear_mobile:
                binding.etMobile.setText("");
                break;
            case R.id.iv_clear_pwd:
                binding.etPwd.setText("");
                break;
            case R.id.iv_wechat:
                loginWechat();
                break;
            case R.id.ll_mobile:
                binding.etMobile.requestFocus();
                break;
            case R.id.ll_pwd:
                binding.etPwd.requestFocus();
                break;
            case R.id.tv_forget:
                forgetPwd();
                break;
        }
    }

    /**
     * Keeps the login button and clear icons in step with the fields: each edit re-runs
     * checkLoginEnable, and a field's clear icon shows only while that field has text.
     */
    private void initListener() {
        binding.etMobile.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                checkLoginEnable();
                // An empty field hides the clear icon with GONE, so it takes no space; any
                // character shows it again.
                if(TextUtils.isEmpty(binding.etMobile.getText().toString())){
                    binding.ivClearMobile.setVisibility(View.GONE);
                }else{
                    binding.ivClearMobile.setVisibility(View.VISIBLE);
                }

            }
        });

        binding.etPwd.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                checkLoginEnable();
                if("".equals(binding.etPwd.getText().toString())){
                    binding.ivClearPwd.setVisibility(View.GONE);
                }else{
                    binding.ivClearPwd.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline uses its selected state for the focused look, so it follows both
                // gaining and losing focus.
                binding.lineMobile.setSelected(hasFocus);
            }
        });

        binding.etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.linePwd.setSelected(hasFocus);
            }
        });
    }

    /**
     * Runs the platform authorization through ThirdLoginUtil, then exchanges the returned user ID
     * for a session on the app server.
     */
    private void loginWechat() {
        ThirdLoginUtil.wechat(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb data = platform.getDb();
                // Final because the nested response callback also passes this ID on to
                // BindMobileAct.
                final String openID = data.getUserId();
                CommonLoader.get(new ThirdPartLoginParam(openID,JPushRegID), LoginAct.this, new CommonLoader.OnResponseListener() {
                    @Override
                    public void onResponse(RequestResult result) {
                        // Codes here belong to the third-party endpoint: -1 unsupported login
                        // type, -2 no mobile linked yet, -3 disabled account, anything else shows
                        // the server message. They differ from the password-login codes below.
                        if (result.succ()) {
                            LoginSuccessBean bean = result.getFormatedBean(LoginSuccessBean.class);
                            // COOKIES holds the session as a cookie value, e.g. session_id abc123
                            // is stored as PHPSESSID=abc123, while SESSION keeps the bare ID;
                            // SplashAct needs both non-empty to go straight to HomeAct.
                            SPUtils.getInstance().put(Config.COOKIES, "PHPSESSID=" + bean.getSession_id());
                            SPUtils.getInstance().put(Config.SESSION, bean.getSession_id());
                            // NEW_TASK | CLEAR_TASK drops this screen and everything under it, so
                            // Back from HomeAct does not return to login.
                            startActivity(new Intent(LoginAct.this, HomeAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }else if(result.getCode() == -1){
                            ToastUtil.showShortToast("不存在该登录类型");
                        }else if(result.getCode() == -2){
                           // With no linked mobile number, the platform user ID goes to
                           // BindMobileAct in an extra; CLEAR_TOP | SINGLE_TOP reuses an existing
                           // BindMobileAct in the task rather than stacking another.
                           Intent intentBind = new Intent(LoginAct.this, BindMobileAct.class);
                            intentBind.putExtra("bind_mobile_wechat_openid",openID);
                            intentBind.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentBind);
                        }else if(result.getCode() == -3){
                            ToastUtil.showShortToast("账号被禁用");
                        }else{
                            ToastUtil.showShortToast(result.getErrorMsg());
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    private void login() {
        // Checks input locally before any request: the mobile must be exactly 11 characters and
        // the password at least 6. A 10-digit number still enables the button, since both fields
        // are non-empty, but is stopped here with a toast.
        if(binding.etMobile.getText().toString().length() != 11){
            ToastUtil.showShortToast("请输入正确的手机号");
            return;
        }
        if(binding.etPwd.getText().toString().length() < 6){
            ToastUtil.showShortToast("请输入正确的密码");
            return;
        }
        // The password goes through EncryptUtils.stringToMD5 before sending, so the request
        // carries its digest rather than the typed text.
        CommonLoader.get(new SigninParam(binding.etMobile.getText().toString(), EncryptUtils.stringToMD5(binding.etPwd.getText().toString()),JPushRegID), this, new CommonLoader.OnResponseListener() {
            @Override
            public void onResponse(RequestResult result) {
                // Success stores the session exactly as the third-party path does; on this
                // endpoint -1 means wrong mobile or password and -2 a disabled account.
                if (result.succ()) {
                    LoginSuccessBean bean = result.getFormatedBean(LoginSuccessBean.class);
                    SPUtils.getInstance().put(Config.COOKIES, "PHPSESSID=" + bean.getSession_id());
                    SPUtils.getInstance().put(Config.SESSION, bean.getSession_id());
                    startActivity(new Intent(LoginAct.this, HomeAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    ToastUtil.showShortToast("登录成功");
                }else if(result.getCode() == -1){
                    ToastUtil.showShortToast("用户名或密码不正确");
                }else if(result.getCode() == -2){
                    ToastUtil.showShortToast("账号被禁用");
                }else{
                    ToastUtil.showShortToast(result.getErrorMsg());
                }
            }
        });
    }

    private void register(){
        // CLEAR_TOP | SINGLE_TOP reuses a RegisterAct already in the task rather than opening a
        // second copy; forgetPwd below does the same for ForgetPwdAct.
        startActivity(new Intent(this, RegisterAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void forgetPwd(){
        startActivity(new Intent(this, ForgetPwdAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void checkLoginEnable(){
        // Enabled only while both fields are non-empty; whitespace counts as text, so length
        // checks are left to login().
        if(!TextUtils.isEmpty(binding.etMobile.getText().toString())
                &&!TextUtils.isEmpty(binding.etPwd.getText().toString())){
            binding.btnLogin.setEnabled(true);
        }else{
            binding.btnLogin.setEnabled(false);
        }
    }
}
