/*
 * Binds the bottom share panel, a LinearLayout of share options and a cancel TextView, to typed
 * fields. Callers inflate it or pass an existing root to bind, which checks the root's layout tag
 * before the constructor maps views by slot through mapBindings. A dirty flag guarded by the
 * instance lock marks a pending rebind: invalidateAll sets it and executeBindings clears it.
 * Nothing is bound to data, so the flag only drives hasPendingBindings.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.sourceproducingpass.R;

public class LayoutBottomShareBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bt_share_qq, 1);
        sViewsWithIds.put(R.id.bt_share_weichat, 2);
        sViewsWithIds.put(R.id.share_fri, 3);
        sViewsWithIds.put(R.id.bt_share_weibo, 4);
        sViewsWithIds.put(R.id.bt_cancel, 5);
    }

    @NonNull
    public final TextView btCancel;
    @NonNull
    public final LinearLayout btShareQq;
    @NonNull
    public final LinearLayout btShareWeibo;
    @NonNull
    public final LinearLayout btShareWeichat;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout shareFri;
    /**
     * Starts with every bit set; the constructor's invalidateAll sets it to 1, and executeBindings
     * later sets it to 0.
     */
    private long mDirtyFlags = -1;

    public LayoutBottomShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: five ids plus the root LinearLayout at 0; a view that does not match its cast
        // type throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btCancel = (TextView) bindings[5];
        this.btShareQq = (LinearLayout) bindings[1];
        this.btShareWeibo = (LinearLayout) bindings[4];
        this.btShareWeichat = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's layout tag after mapping, and setRootTag below stores this binding on
        // that root.
        this.mboundView0.setTag(null);
        this.shareFri = (LinearLayout) bindings[3];
        setRootTag(root);
        // Leaves the binding pending, so hasPendingBindings is true until a rebind clears the
        // flag.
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
            // Read under the lock that executeBindings uses to clear the field, so the answer
            // reflects a completed write, never a half-done one.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id while keeping nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing inside the same lock as the read keeps a concurrent invalidateAll from
            // being swallowed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutBottomShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component, which may be null, then inflates through
        // DataBindingUtil with the caller's parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBottomShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutBottomShareBinding>inflate(inflater, R.layout.layout_bottom_share, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBottomShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBottomShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then passes through bind so the tag
        // check still runs.
        return bind(inflater.inflate(R.layout.layout_bottom_share, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBottomShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBottomShareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must be tagged "layout/layout_bottom_share_0"; otherwise RuntimeException is
        // thrown and no binding is created.
        if (!"layout/layout_bottom_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBottomShareBinding(bindingComponent, view);
    }
}
