/*
 * The layout declares no variables and no expressions. The constructor maps the tagged root, marks
 * the binding dirty and requests a rebind, and executeBindings then only clears that flag. The
 * static inflate overloads either go through DataBindingUtil, or inflate directly and pass the
 * root to bind, which checks its tag before constructing.
 */
package com.ixnotix.sourceproducingpass.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnotix.sourceproducingpass.R;

/**
 * Binds the act_splash layout. It has no views with ids, so only the root FrameLayout is mapped.
 */
public class ActSplashBinding extends ViewDataBinding {
    /**
     * null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * null because no views are looked up by id, so the tagged root is the only view found.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1, the one
     * flag this binding uses.
     */
    private long mDirtyFlags = -1;

    public ActSplashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A one-slot array: slot 0 is the root, found by its layout tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The layout tag is removed once the root is mapped, and setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings answers true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; with nothing to bind, that is all the method
        // does.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Every overload without a component argument uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates with the given parent and attach flag and returns the typed
        // binding.
        return DataBindingUtil.<ActSplashBinding>inflate(inflater, R.layout.act_splash, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the root through bind and its tag check.
        return bind(inflater.inflate(R.layout.act_splash, null, false), bindingComponent);
    }

    @NonNull
    public static ActSplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActSplashBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null or the tag of a different layout, throws. Only act_splash
        // roots are bound.
        if (!"layout/act_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActSplashBinding(bindingComponent, view);
    }
}
