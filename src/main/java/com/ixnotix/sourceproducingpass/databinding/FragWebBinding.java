/*
 * Construction maps the root and two views with ids into a three-slot array. It exposes the status
 * bar spacer and the WebView container as public fields. No variables exist, so the dirty flag set
 * in the constructor is simply cleared by executeBindings. The static inflate and bind overloads
 * end in DataBindingUtil or in bind's tag check.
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
import android.widget.LinearLayout;

import com.ixnotix.sourceproducingpass.R;

/**
 * Binds the frag_web layout: a status bar spacer above the container that receives the page's
 * WebView.
 */
public class FragWebBinding extends ViewDataBinding {
    /**
     * null because frag_web includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The id-to-slot table read by mapBindings; its numbers must match the indexes the constructor
     * reads back.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2. Slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.webview_root, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Typed as a plain View, so only View methods work on it without a cast.
     */
    @NonNull
    public final View statusBarView;
    @NonNull
    public final FrameLayout webviewRoot;
    /**
     * Starts at -1; the constructor's invalidateAll sets it to the single flag 0x1.
     */
    private long mDirtyFlags = -1;

    public FragWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, status_bar_view and webview_root. For example, webview_root's
        // slot 2 comes back as bindings[2].
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once the root is found; setRootTag then stores this
        // binding on it.
        this.mboundView0.setTag(null);
        // Each cast must match the view type the layout declares under that id, or it throws
        // ClassCastException.
        this.statusBarView = (View) bindings[1];
        this.webviewRoot = (FrameLayout) bindings[2];
        setRootTag(root);
        // A rebind is pending from the moment of construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets rather than ORs the flag; with a single flag the result is the same.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock; nothing is bound afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates frag_web with the given parent and attach flag.
        return DataBindingUtil.<FragWebBinding>inflate(inflater, R.layout.frag_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.frag_web, null, false), bindingComponent);
    }

    @NonNull
    public static FragWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag throws, so only a frag_web root is accepted.
        if (!"layout/frag_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragWebBinding(bindingComponent, view);
    }
}
