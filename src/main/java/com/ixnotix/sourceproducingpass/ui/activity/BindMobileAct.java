/*
 * Screen that binds a phone number to the openid passed in the BIND_MOBILE_WECHAT_OPENID extra.
 * The user requests an SMS code, then submits the phone, code and openid with ThirdRegisterParam.
 * On success the returned session id is saved both as a "PHPSESSID=" cookie and as the session,
 * and HomeAct replaces the whole task. The get-code view's selected state locks it while a send
 * request or the 60-second countdown runs, and the TimeCount callbacks update its label and
 * release it.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.api.model.LoginSuccessBean;
import com.ixnotix.sourceproducingpass.api.param.SendVerifyCodeParam;
import com.ixnotix.sourceproducingpass.api.param.ThirdRegisterParam;
import com.ixnotix.sourceproducingpass.base.BaseActivity;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.databinding.ActBindMobileBinding;
import com.ixnotix.sourceproducingpass.util.TextWatcherExt;
import com.ixnotix.sourceproducingpass.util.TimeCount;
import com.ixnotix.supports.utils.SPUtils;
import com.ixnotix.supports.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

public class BindMobileAct extends BaseActivity<ActBindMobileBinding> implements View.OnClickListener, View.OnFocusChangeListener, TimeCount.MyTimeCount {

    /**
     * Intent extra key that callers must fill with the openid.
     */
    public static final String BIND_MOBILE_WECHAT_OPENID = "bind_mobile_wechat_openid";
    /**
     * Non-null only while a countdown runs. timeFinish sets it back to null so the next successful
     * send can start a new one.
     */
    private TimeCount timeCode;
    private String openID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setTranslucent(this, 0);
        StatusBarUtil.setLightMode(this);

        // Taps on the row containers move focus into their edit fields, so the whole row acts as
        // the input target.
        setonClickListener(this, binding.ivLeft, binding.btnNext, binding.clMobile, binding.clCode, binding.tvGetCode);
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_mobile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // getStringExtra returns null for an absent extra rather than throwing, so a missing
            // extra leaves openID null, not "".
            openID = getIntent().getStringExtra(BIND_MOBILE_WECHAT_OPENID);
        } catch (Exception e) {
            openID = "";
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                nextOrSubmit();
                break;
            case R.id.cl_code:
                binding.etCode.requestFocus();
                break;
            case R.id.cl_mobile:
                binding.etMobile.requestFocus();
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_get_code:
                getVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's underline shows as selected exactly while that field has focus.
        switch (v.getId()) {
            case R.id.et_code:
                binding.lineCode.setSelected(hasFocus);
                break;
            case R.id.et_mobile:
                binding.lineMobile.setSelected(hasFocus);
                break;
            default:
                break;
        }
    }

    private void initListener() {

        binding.etMobile.setOnFocusChangeListener(this);
        binding.etCode.setOnFocusChangeListener(this);
        binding.etMobile.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });
        binding.etCode.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });
    }

    private void nextOrSubmit() {//提交验证码绑定手机号

        // Only lengths are checked here: 11 characters for the phone and 6 for the code. The
        // server judges their content.
        if (binding.etMobile.getText().toString().length() != 11) {
            ToastUtil.showShortToast("手机号不正确");
        } else if (binding.etCode.getText().toString().length() != 6) {
            ToastUtil.showShortToast("验证码不正确");
        } else {
            CommonLoader.get(new ThirdRegisterParam(openID, binding.etMobile.getText().toString(), binding.etCode.getText().toString()), this, new CommonLoader.OnResponseListener() {
                @Override
                public void onResponse(RequestResult result) {
                    if (result.succ()) {
                        LoginSuccessBean bean = result.getFormatedBean(LoginSuccessBean.class);
                        // The cookie holds the session id with a prefix, e.g. id "abc" is stored
                        // as "PHPSESSID=abc". The bare id is stored separately.
                        SPUtils.getInstance().put(Config.COOKIES, "PHPSESSID=" + bean.getSession_id());
                        SPUtils.getInstance().put(Config.SESSION, bean.getSession_id());
                        // NEW_TASK with CLEAR_TASK makes HomeAct the only activity left, so Back
                        // cannot return to this screen.
                        startActivity(new Intent(BindMobileAct.this, HomeAct.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else ToastUtil.showShortToast(result.getErrorMsg());
                }
            });
        }
    }

    private void getVerifyCode() {
        // While selected, a send is in flight or the countdown runs, so repeated taps do nothing.
        if (!binding.tvGetCode.isSelected()) {
            if (binding.etMobile.getText().toString().length() != 11) {
                ToastUtil.showShortToast("请输入正确的手机号码");
            } else {
                // Locking before the request prevents a double send. A failed send unlocks it
                // again so the user can retry.
                binding.tvGetCode.setSelected(true);
                CommonLoader.get(new SendVerifyCodeParam(binding.etMobile.getText().toString(), Config.SEND_CODE_TYPE_BIND_MOBILE), BindMobileAct.this, new CommonLoader.OnResponseListener() {
                    @Override
                    public void onResponse(RequestResult result) {
                        if (result.succ()) {
                            startCount();
                            ToastUtil.showShortToast("发送成功");
                        } else {
                            binding.tvGetCode.setSelected(false);
                            ToastUtil.showShortToast(result.getErrorMsg());
                        }
                    }
                });
            }
        }
    }

    private void checkBtnEnable() {

        // Enabling needs only non-empty fields. The exact-length rules are applied in
        // nextOrSubmit.
        if (!TextUtils.isEmpty(binding.etMobile.getText().toString()) && !TextUtils.isEmpty(binding.etCode.getText().toString())) {
            binding.btnNext.setEnabled(true);
        } else {
            binding.btnNext.setEnabled(false);
        }
    }

    private void startCount() {
        if (timeCode == null) {
            // Runs 60000 ms in 1000 ms ticks. The null guard keeps a second timer from starting
            // while one runs.
            timeCode = new TimeCount(60 * 1000, 1000, this);
            timeCode.start();
        }
    }

    @Override
    public void timeTick(long millisUntilFinished) {
        // Integer division floors the seconds, e.g. 59999 ms left shows "59s后重新发送".
        binding.tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
    }

    @Override
    public void timeFinish() {
        // Restores the label and releases the lock set in getVerifyCode.
        binding.tvGetCode.setText("获取验证码");
        binding.tvGetCode.setSelected(false);
        timeCode = null;
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep this screen alive and keep updating its views.
        if (timeCode != null) {
            timeCode.cancel();
        }
        super.onDestroy();
    }
}
