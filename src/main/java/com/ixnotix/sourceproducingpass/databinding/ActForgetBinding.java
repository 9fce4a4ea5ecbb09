/*
 * Wraps the act_forget layout (mobile number, code, password and password-confirm rows) so callers
 * reach its views as typed fields. Each static inflate overload inflates the layout and then binds
 * it; bind checks the root tag before calling the constructor. The constructor fills a 24-slot
 * array through one mapBindings pass, then casts each slot into a field. A single dirty-flag word,
 * guarded by the instance lock, tracks whether a rebind is pending; setVariable and onFieldChange
 * hold no state, so executeBindings only clears that word.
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

public class ActForgetBinding extends ViewDataBinding {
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
    // views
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

    public ActForgetBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed local fields; none are used, which is why onFieldChange
        // below never reports a change.
        super(bindingComponent, root, 0);
        // One tree walk fills all 24 slots. Slot 0 is root itself and slots 1 to 23 follow the
        // table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[23];
        this.clCode = (ConstraintLayout) bindings[9];
        this.clHeader = (ConstraintLayout) bindings[2];
        this.clMobile = (ConstraintLayout) bindings[5];
        this.clPwd = (ConstraintLayout) bindings[15];
        // The casts must match the view classes in act_forget; a mismatched type throws
        // ClassCastException here, at bind time, not at first use.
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
        // Drops the layout tag once slot 0 is taken, so a second bind of this same view fails the
        // tag check.
        this.mboundView0.setTag(null);
        this.statusBarView = (View) bindings[1];
        this.tvCode = (TextView) bindings[10];
        this.tvGetCode = (TextView) bindings[11];
        this.tvMobile = (TextView) bindings[6];
        this.tvPwd = (TextView) bindings[16];
        this.tvPwdConfirm = (TextView) bindings[20];
        // Ties the root view to this binding object.
        setRootTag(root);
        // Kept after every field assignment so the scheduled rebind runs on a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0. The value differs from the all-ones initial value, but both
                // count as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock so it sees a value written by invalidateAll or executeBindings
            // on another thread.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variable id and keeps nothing, so a value passed in has no effect on
     * these views.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to 0 under the lock; after this hasPendingBindings returns false until
        // the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActForgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which the library may leave null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActForgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate act_forget under root; with attachToRoot true the new views
        // are also added to root.
        return (ActForgetBinding)android.databinding.DataBindingUtil.<ActForgetBinding>inflate(inflater, R.layout.act_forget, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActForgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActForgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the inflated tree is detached and gets no layout params from a
        // parent.
        return bind(inflater.inflate(R.layout.act_forget, null, false), bindingComponent);
    }
    @NonNull
    public static ActForgetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActForgetBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the act_forget root carries this exact tag. A null tag, such as on an already bound
        // root, also fails and throws.
        if (!"layout/act_forget_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActForgetBinding(bindingComponent, view);
    }
}
