/*
 * Subclasses supply the layout id and the two init hooks. binding is assigned before either hook
 * runs, so both hooks can use it. EventBus subscription is opt-in through registThis, while
 * onDestroy unregisters unconditionally.
 */
package com.ixnotix.sourceproducingpass.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates getLayoutId() through data binding, then runs initView and initData in that order.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {
    protected B binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView both inflates and attaches the layout, and returns the typed binding for
        // it.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Gives the one listener to each view passed; with no views it does nothing.
     */
    public void setonClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Subscribes this activity to EventBus until onDestroy.
     */
    public void registThis() {
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs even if registThis never did; in that case EventBus only logs a warning.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
