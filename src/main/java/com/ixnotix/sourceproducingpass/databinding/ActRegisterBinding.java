/*
 * Exposes the views of the registration layout as typed public fields. A caller inflates the
 * layout or passes an existing root to bind; bind rejects a root whose tag names another layout,
 * and the constructor maps the tree through mapBindings into a 24-slot array, casting each slot
 * into its field. A single dirty-flag long, read and written only under the instance lock, tells
 * hasPendingBindings whether a rebind is outstanding. invalidateAll raises it and requests a
 * rebind, and executeBindings lowers it again without touching any view, because no variables or
 * observed fields feed this binding.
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

public class ActRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.cl_header, 2);
        sViewsWithIds.put(R.id.iv_left, 3);
        sViewsWithIds.put(R.id.ll_verify_mobile, 4);
        sViewsWithIds.put(R.id.cl_mobile, 5);
        sViewsWithIds.put(R.id.tv_mobile, 6);
        sViewsWithIds.put(R.id.et_mobile, 7);
        sViewsWithIds.put(R.id.line_mobile, 8);
        sViewsWithIds.put(R.id.cl_code, 9);
        sViewsWithIds.put(R.id.tv_code, 10);
        sViewsWithIds.put(R.id.tv_get_code, 11);
        sViewsWithIds.put(R.id.et_code, 12);
        sViewsWithIds.put(R.id.line_code, 13);
        sViewsWithIds.put(R.id.ll_pwd, 14);
        sViewsWithIds.put(R.id.cl_pwd, 15);
        sViewsWithIds.put(R.id.tv_pwd, 16);
        sViewsWithIds.put(R.id.et_pwd, 17);
        sViewsWithIds.put(R.id.line_pwd, 18);
        sViewsWithIds.put(R.id.cl_pwd_confirm, 19);
        sViewsWithIds.put(R.id.tv_pwd_confirm, 20);
        sViewsWithIds.put(R.id.et_pwd_confirm, 21);
        sViewsWithIds.put(R.id.line_pwd_confirm, 22);
        sViewsWithIds.put(R.id.btn_next, 23);
    }

    @NonNull
    public final Button btnNext;
    @NonNull
    public final ConstraintLayout clCode;
    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final ConstraintLayout clMobile;
    @NonNull
    public final ConstraintLayout clPwd;
    @NonNull
    public final ConstraintLayout clPwdConfirm;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etPwd;
    @NonNull
    public final EditText etPwdConfirm;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final View lineCode;
    @NonNull
    public final View lineMobile;
    @NonNull
    public final View linePwd;
    @NonNull
    public final View linePwdConfirm;
    @NonNull
    public final LinearLayout llPwd;
    @NonNull
    public final LinearLayout llVerifyMobile;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvPwd;
    @NonNull
    public final TextView tvPwdConfirm;
    /**
     * Holds all bits set until the constructor's invalidateAll replaces the value with 1; zero
     * means nothing is waiting to bind.
     */
    private long mDirtyFlags = -1;

    public ActRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty-four slots cover the 23 listed ids plus the root at index 0; the casts below
        // throw ClassCastException if a slot holds a view of another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[23];
        this.clCode = (ConstraintLayout) bindings[9];
        this.clHeader = (ConstraintLayout) bindings[2];
        this.clMobile = (ConstraintLayout) bindings[5];
        this.clPwd = (ConstraintLayout) bindings[15];
        this.clPwdConfirm = (ConstraintLayout) bindings[19];
        this.etCode = (EditText) bindings[12];
        this.etMobile = (EditText) bindings[7];
        this.etPwd = (EditText) bindings[17];
        this.etPwdConfirm = (EditText) bindings[21];
        this.ivLeft = (ImageView) bindings[3];
        this.lineCode = (View) bindings[13];
        this.lineMobile = (View) bindings[8];
        this.linePwd = (View) bindings[18];
        this.linePwdConfirm = (View) bindings[22];
        this.llPwd = (LinearLayout) bindings[14];
        this.llVerifyMobile = (LinearLayout) bindings[4];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the layout tag from the root once its views are mapped; setRootTag then records
        // this binding on the root.
        this.mboundView0.setTag(null);
        this.statusBarView = (View) bindings[1];
        this.tvCode = (TextView) bindings[10];
        this.tvGetCode = (TextView) bindings[11];
        this.tvMobile = (TextView) bindings[6];
        this.tvPwd = (TextView) bindings[16];
        this.tvPwdConfirm = (TextView) bindings[20];
        setRootTag(root);
        // Leaves the new binding dirty, so a rebind is requested and hasPendingBindings reports
        // true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this shares the guard with executeBindings, so setting the flag cannot
        // interleave with its read-and-clear.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With flags at 1 after construction this returns true; after executeBindings has zeroed
        // them it returns false until the next invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes any variable id, stores nothing and still reports success.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed field change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are captured and cleared together under the lock, so a concurrent
        // invalidateAll either lands before and is consumed, or after and leaves the binding dirty
        // again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which can be null, to the form that
        // inflates via DataBindingUtil using the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActRegisterBinding>inflate(inflater, R.layout.act_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then hands the root to bind, so the layout tag is
        // checked before construction.
        return bind(inflater.inflate(R.layout.act_register, null, false), bindingComponent);
    }

    @NonNull
    public static ActRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/act_register_0" passes; any other tag, including none, throws
        // RuntimeException before any slot is cast.
        if (!"layout/act_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActRegisterBinding(bindingComponent, view);
    }
}
