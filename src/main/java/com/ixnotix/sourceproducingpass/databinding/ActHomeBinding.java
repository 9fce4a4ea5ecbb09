/*
 * Wraps the act_home layout, a FrameLayout container over a bottom row of three icon-and-label
 * items, as typed view fields. Every inflate overload ends in bind, directly or through
 * DataBindingUtil. bind checks the root tag and then calls the constructor, which maps the tree
 * into 12 slots and casts each into its field. A dirty-flag word read and written under the
 * instance lock records pending rebinds; with no variables or observed fields, executeBindings
 * just resets it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.sourceproducingpass.R;

public class ActHomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.navigation_home, 2);
        sViewsWithIds.put(R.id.ll_home, 3);
        sViewsWithIds.put(R.id.iv_home, 4);
        sViewsWithIds.put(R.id.tv_home, 5);
        sViewsWithIds.put(R.id.ll_shopping_cart, 6);
        sViewsWithIds.put(R.id.iv_shopping_cart, 7);
        sViewsWithIds.put(R.id.tv_shopping_cart, 8);
        sViewsWithIds.put(R.id.ll_my, 9);
        sViewsWithIds.put(R.id.iv_my, 10);
        sViewsWithIds.put(R.id.tv_my, 11);
    }
    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivHome;
    @NonNull
    public final ImageView ivMy;
    @NonNull
    public final ImageView ivShoppingCart;
    @NonNull
    public final LinearLayout llHome;
    @NonNull
    public final LinearLayout llMy;
    @NonNull
    public final LinearLayout llShoppingCart;
    @NonNull
    public final LinearLayout navigationHome;
    @NonNull
    public final TextView tvHome;
    @NonNull
    public final TextView tvMy;
    @NonNull
    public final TextView tvShoppingCart;

    public ActHomeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // A single walk over root fills 12 slots by id. Slot 0 is the LinearLayout root, unlike
        // the ConstraintLayout roots of the other screens.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[1];
        this.ivHome = (ImageView) bindings[4];
        this.ivMy = (ImageView) bindings[10];
        this.ivShoppingCart = (ImageView) bindings[7];
        this.llHome = (LinearLayout) bindings[3];
        this.llMy = (LinearLayout) bindings[9];
        this.llShoppingCart = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the act_home layout tag now that the root sits in slot 0; binding the same root
        // again then fails the tag check.
        this.mboundView0.setTag(null);
        this.navigationHome = (LinearLayout) bindings[2];
        this.tvHome = (TextView) bindings[5];
        this.tvMy = (TextView) bindings[11];
        this.tvShoppingCart = (TextView) bindings[8];
        // Links root to this binding object.
        setRootTag(root);
        // Runs after all fields are set, so the rebind it requests sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks a full rebind as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always true, for any id; the value is not kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read-and-zero happens in one locked block, so a flag set by a concurrent
            // invalidateAll is never lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates act_home and applies root and attachToRoot.
        return (ActHomeBinding)android.databinding.DataBindingUtil.<ActHomeBinding>inflate(inflater, R.layout.act_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.act_home, null, false), bindingComponent);
    }
    @NonNull
    public static ActHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActHomeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Anything other than the act_home root tag, including null, throws with the tag that was
        // found.
        if (!"layout/act_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActHomeBinding(bindingComponent, view);
    }
}
