/*
 * onCreateView inflates without attaching, then calls initView and initData with binding already
 * set, and returns the binding's root for the fragment manager to add. EventBus registration works
 * as in BaseActivity, with the unregister in onDestroy.
 */
package com.ixnotix.sourceproducingpass.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment counterpart of BaseActivity: binding from getLayoutId(), then initView and initData.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    protected B binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, because the fragment
        // manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initView();
        initData();
        return binding.getRoot();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public void registThis() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, not onDestroyView, so a subscription made in initView outlives
        // the view when it is recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
