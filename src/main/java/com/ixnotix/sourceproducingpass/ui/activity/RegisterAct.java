/*
 * Registers a new account in two steps on one screen: first the mobile number and a verification
 * code are checked with the server, then a password is chosen and the signup request is sent. The
 * isVerifyCode flag decides which step is active, and nextOrSubmit, resetLayout and checkBtnEnable
 * all branch on it. Requesting a code locks the get-code text through its selected state and
 * starts a 60-second countdown whose timeTick and timeFinish callbacks update and finally unlock
 * it. After a successful signup the screen simply finishes, returning to whatever started it.
 */
package com.ixnotix.sourceproducingpass.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.ixnotix.httpmodule.http.interactor.CommonLoader;
import com.ixnotix.httpmodule.http.model.RequestResult;
import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.api.param.CheckVerifyCodeValidParam;
import com.ixnotix.sourceproducingpass.api.param.SendVerifyCodeParam;
import com.ixnotix.sourceproducingpass.api.param.SignupParam;
import com.ixnotix.sourceproducingpass.base.BaseActivity;
import com.ixnotix.sourceproducingpass.base.Config;
import com.ixnotix.sourceproducingpass.databinding.ActRegisterBinding;
import com.ixnotix.sourceproducingpass.util.TextWatcherExt;
import com.ixnotix.sourceproducingpass.util.TimeCount;
import com.ixnotix.supports.utils.EncryptUtils;
import com.ixnotix.supports.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

public class RegisterAct extends BaseActivity<ActRegisterBinding> implements View.OnClickListener, View.OnFocusChangeListener, TimeCount.MyTimeCount {

    /**
     * True while on the verification step. It only goes from true to false, after the server
     * accepts the code, so nothing here returns the screen to the first step.
     */
    private boolean isVerifyCode = true;

    /**
     * Non-null only while a countdown runs; startCount checks it to avoid a second timer, and
     * timeFinish clears it.
     */
    private TimeCount timeCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setTranslucent(this, 0);
        StatusBarUtil.setLightMode(this);
        // Row containers are registered so that a tap anywhere on a row focuses its field; onClick
        // maps each row to its field.
        setonClickListener(this, binding.ivLeft, binding.btnNext, binding.clMobile, binding.clCode, binding.clPwd, binding.clPwdConfirm, binding.tvGetCode);
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A selected tvGetCode means a send is pending or a countdown is running; starting
        // unselected lets the first tap send a request.
        binding.tvGetCode.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // Back leaves the whole screen, from either step.
                onBackPressed();
                break;
            case R.id.cl_mobile:
                binding.etMobile.requestFocus();
                break;
            case R.id.cl_code:
                binding.etCode.requestFocus();
                break;
            case R.id.cl_pwd:
                binding.etPwd.requestFocus();
                break;
            case R.id.cl_pwd_confirm:
                binding.etPwdConfirm.requestFocus();
                break;
            case R.id.tv_get_code:
                getVerifyCode();
                break;
            case R.id.btn_next:
                nextOrSubmit();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // One listener serves all four fields (attached in initListener) and switches on the field
        // id to highlight the matching underline while that field has focus.
        switch (v.getId()){
            case R.id.et_mobile:
                binding.lineMobile.setSelected(hasFocus);
                break;
            case R.id.et_code:
                binding.lineCode.setSelected(hasFocus);
                break;
            case R.id.et_pwd:
                binding.linePwd.setSelected(hasFocus);
                break;
            case R.id.et_pwd_confirm:
                binding.linePwdConfirm.setSelected(hasFocus);
                break;
        }
    }

    private void initListener(){
        binding.etMobile.setOnFocusChangeListener(this);
        binding.etCode.setOnFocusChangeListener(this);
        binding.etPwd.setOnFocusChangeListener(this);
        binding.etPwdConfirm.setOnFocusChangeListener(this);
        // All four fields re-run checkBtnEnable on every edit, including those hidden in the
        // current step, because the check itself picks the relevant pair.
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

        binding.etPwd.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });

        binding.etPwdConfirm.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                checkBtnEnable();
            }
        });
    }

    private void nextOrSubmit(){
        if(isVerifyCode){
            // Step one needs exactly 11 characters for the mobile and 6 for the code; then the
            // server validates the code for the registration purpose.
            if(binding.etMobile.getText().toString().length() != 11){
                ToastUtil.showShortToast("手机号不正确");
                return;
            }
            if(binding.etCode.getText().toString().length() != 6){
                ToastUtil.showShortToast("验证码不正确");
                return;
            }

            CommonLoader.get(new CheckVerifyCodeValidParam(binding.etMobile.getText().toString(), binding.etCode.getText().toString(), Config.SEND_CODE_TYPE_REGISTER), this, new CommonLoader.OnResponseListener() {
                @Override
                public void onResponse(RequestResult result) {
                    if(result.succ()){
                        // Only a server-confirmed code advances the step; resetLayout then swaps
                        // the visible fields and the button text.
                        isVerifyCode = false;
                        resetLayout();
                    }else{
                        ToastUtil.showShortToast(result.getErrorMsg());
                    }
                }
            });
        }else{
            // Step two needs at least 6 characters in both entries and an exact match, e.g. abc123
            // and abc124 pass both length checks but fail the match.
            if(binding.etPwd.getText().length() < 6){
                ToastUtil.showShortToast("密码长度不得小于6位");
                return;
            }
            if(binding.etPwdConfirm.getText().length() < 6){
                ToastUtil.showShortToast("密码长度不得小于6位");
                return;
            }
            if(!binding.etPwd.getText().toString().equals(binding.etPwdConfirm.getText().toString())){
                ToastUtil.showShortToast("两次密码输入不一致");
                return;
            }

            // Signup reuses the mobile and code still held in the hidden step-one fields, and
            // sends the password through EncryptUtils.stringToMD5 rather than as typed.
            CommonLoader.get(new SignupParam(binding.etMobile.getText().toString(), binding.etCode.getText().toString(), EncryptUtils.stringToMD5(binding.etPwd.getText().toString())), this, new CommonLoader.OnResponseListener() {
                @Override
                public void onResponse(RequestResult result) {
                    if(result.succ()){
                        ToastUtil.showShortToast("注册成功");
                        finish();
                    }else{
                        ToastUtil.showShortToast(result.getErrorMsg());
                    }
                }
            });
        }
    }

    private void getVerifyCode(){
        // Taps are ignored while tvGetCode is selected, i.e. while a send is pending or the
        // countdown runs.
        if(!binding.tvGetCode.isSelected()){
            if(binding.etMobile.getText().toString().length() != 11){
                ToastUtil.showShortToast("请输入正确的手机号码");
                return;
            }
            // Locking before the request stops repeated taps from sending several codes while the
            // first is in flight; a failed send unlocks it at once so the user can retry.
            binding.tvGetCode.setSelected(true);
            CommonLoader.get(new SendVerifyCodeParam(binding.etMobile.getText().toString(), Config.SEND_CODE_TYPE_REGISTER), this, new CommonLoader.OnResponseListener() {
                @Override
                public void onResponse(RequestResult result) {
                    if (result.succ()){
                        // The countdown starts only after the server confirms the send.
                        startCount();
                        ToastUtil.showShortToast("发送成功");
                    }else{
                        binding.tvGetCode.setSelected(false);
                        ToastUtil.showShortToast(result.getErrorMsg());
                    }
                }
            });

        }
    }

    private void resetLayout(){
        // INVISIBLE keeps the step-one block's space in the layout, while GONE removes the
        // password block entirely during step one.
        binding.llVerifyMobile.setVisibility(isVerifyCode?View.VISIBLE:View.INVISIBLE);
        binding.llPwd.setVisibility(isVerifyCode?View.GONE:View.VISIBLE);
        binding.btnNext.setText(isVerifyCode?"下一步":"确定");
        // Re-checked because the step change switches which pair of fields the button depends on,
        // e.g. entering step two with empty password fields disables it.
        checkBtnEnable();
    }

    private void checkBtnEnable(){
        // Step one needs mobile and code non-empty, step two both password fields; formats are
        // checked later in nextOrSubmit.
        if(isVerifyCode){
            if(!TextUtils.isEmpty(binding.etMobile.getText().toString())
                    &&!TextUtils.isEmpty(binding.etCode.getText().toString())){
                binding.btnNext.setEnabled(true);
            }else{
                binding.btnNext.setEnabled(false);
            }
        }else{
            if(!TextUtils.isEmpty(binding.etPwd.getText().toString())
                    &&!TextUtils.isEmpty(binding.etPwdConfirm.getText().toString())){
                binding.btnNext.setEnabled(true);
            }else{
                binding.btnNext.setEnabled(false);
            }
        }
    }

    private void startCount(){
        if(timeCode == null){
            // 60000 ms in total with a 1000 ms interval; the null check above keeps a second
            // successful send from starting a parallel timer.
            timeCode = new TimeCount(1000*60,1000,this);
            timeCode.start();
        }
    }

    @Override
    public void timeTick(long millisUntilFinished) {
        // Shows whole seconds left, truncated by integer division: 59400 ms shows as 59s.
        binding.tvGetCode.setText(millisUntilFinished/1000 +"s后重新发送");
    }

    @Override
    public void timeFinish() {
        binding.tvGetCode.setText("获取验证码");
        // Unselecting unlocks getVerifyCode, and clearing timeCode lets startCount create a new
        // timer on the next successful send.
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
