/*
 * Gives code typed access to the login layout's views without per-view lookups. A static inflate
 * or bind call produces the root view, bind checks the root's layout tag, and the constructor has
 * mapBindings walk the tree into a slot array whose entries are cast into the public fields. One
 * dirty-flag field, guarded by the instance lock, records whether a rebind is pending:
 * invalidateAll sets it and requestRebind later runs executeBindings, which clears it. Because
 * setVariable stores nothing and onFieldChange reports no change, a rebind never alters any view.
 */
package com.ixnotix.sourceproducingpass.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.sourceproducingpass.R;

public class ActLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_logo, 1);
        sViewsWithIds.put(R.id.ll_mobile, 2);
        sViewsWithIds.put(R.id.et_mobile, 3);
        sViewsWithIds.put(R.id.iv_clear_mobile, 4);
        sViewsWithIds.put(R.id.line_mobile, 5);
        sViewsWithIds.put(R.id.ll_pwd, 6);
        sViewsWithIds.put(R.id.et_pwd, 7);
        sViewsWithIds.put(R.id.iv_clear_pwd, 8);
        sViewsWithIds.put(R.id.line_pwd, 9);
        sViewsWithIds.put(R.id.tv_forget, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
        sViewsWithIds.put(R.id.btn_register, 12);
        sViewsWithIds.put(R.id.iv_wechat, 13);
    }

    @NonNull
    public final Button btnLogin;
    @NonNull
    public final Button btnRegister;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etPwd;
    @NonNull
    public final ImageView ivClearMobile;
    @NonNull
    public final ImageView ivClearPwd;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final ImageView ivWechat;
    @NonNull
    public final View lineMobile;
    @NonNull
    public final View linePwd;
    @NonNull
    public final LinearLayout llMobile;
    @NonNull
    public final LinearLayout llPwd;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final TextView tvForget;
    /**
     * Starts as -1 with every bit set, then the constructor's invalidateAll sets it to 1; any
     * nonzero value counts as pending.
     */
    private long mDirtyFlags = -1;

    public ActLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots hold the 13 ids above plus the root in slot 0; if the view in a slot is
        // not the type cast below, that cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[11];
        this.btnRegister = (Button) bindings[12];
        this.etMobile = (EditText) bindings[3];
        this.etPwd = (EditText) bindings[7];
        this.ivClearMobile = (ImageView) bindings[4];
        this.ivClearPwd = (ImageView) bindings[8];
        this.ivLogo = (ImageView) bindings[1];
        this.ivWechat = (ImageView) bindings[13];
        this.lineMobile = (View) bindings[5];
        this.linePwd = (View) bindings[9];
        this.llMobile = (LinearLayout) bindings[2];
        this.llPwd = (LinearLayout) bindings[6];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag after mapping, and setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        this.tvForget = (TextView) bindings[10];
        setRootTag(root);
        // Starts the binding as dirty, so hasPendingBindings returns true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards the read-and-clear in executeBindings, so this write cannot
        // interleave with it.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: straight after construction the flags are 1 and this returns true; after
        // executeBindings sets them to 0 it returns false.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing, so callers see every variable as accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so an invalidateAll that arrives during a
        // rebind sets them again and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null; the four-argument form
        // below inflates through DataBindingUtil with the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActLoginBinding>inflate(inflater, R.layout.act_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // still runs before the constructor.
        return bind(inflater.inflate(R.layout.act_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/act_login_0"; a root from another layout, or one
        // with no tag, throws RuntimeException rather than being mapped into the wrong slots.
        if (!"layout/act_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActLoginBinding(bindingComponent, view);
    }
}
