/*
 * Wraps the act_bind_mobile layout so callers reach its views as typed fields instead of looking
 * each one up by id. Every static inflate and bind overload ends in the constructor. The
 * constructor has mapBindings walk the view tree once and fill a slot array, then casts each slot
 * into its field. Slot 0 holds the tagged root, and every other slot comes from the static id
 * table. Rebind state is one dirty-flag word read and written under the instance lock; nothing is
 * observed, so a rebind only clears that word.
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

public class ActBindMobileBinding extends ViewDataBinding {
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
        sViewsWithIds.put(R.id.btn_next, 14);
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
    public final EditText etCode;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final View lineCode;
    @NonNull
    public final View lineMobile;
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

    public ActBindMobileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks root once and returns 15 slots. Each slot holds the view whose id maps to that
        // index, and slot 0 holds root itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[14];
        this.clCode = (ConstraintLayout) bindings[9];
        this.clHeader = (ConstraintLayout) bindings[2];
        this.clMobile = (ConstraintLayout) bindings[5];
        this.etCode = (EditText) bindings[12];
        this.etMobile = (EditText) bindings[7];
        this.ivLeft = (ImageView) bindings[3];
        this.lineCode = (View) bindings[13];
        this.lineMobile = (View) bindings[8];
        this.llVerifyMobile = (LinearLayout) bindings[4];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind checked; the root already sits in slot 0, so the tag is
        // no longer needed to find it.
        this.mboundView0.setTag(null);
        this.statusBarView = (View) bindings[1];
        this.tvCode = (TextView) bindings[10];
        this.tvGetCode = (TextView) bindings[11];
        this.tvMobile = (TextView) bindings[6];
        // Links the root view back to this binding object.
        setRootTag(root);
        // Called last, once every view field is assigned, so the rebind it schedules sees a fully
        // built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use; any non-zero value means a rebind is still
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id and value, stores nothing, and still reports success.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags under the same lock as invalidateAll. A concurrent invalidate
     * then either lands before the swap and is consumed, or lands after it and stays pending. No
     * view is updated here.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActBindMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActBindMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil honours root and attachToRoot while inflating act_bind_mobile, so parent
        // layout params apply.
        return (ActBindMobileBinding)android.databinding.DataBindingUtil.<ActBindMobileBinding>inflate(inflater, R.layout.act_bind_mobile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActBindMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then routes through
        // bind for the tag check.
        return bind(inflater.inflate(R.layout.act_bind_mobile, null, false), bindingComponent);
    }
    @NonNull
    public static ActBindMobileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActBindMobileBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of act_bind_mobile carries this tag. A view from another layout fails, as does
        // a view already bound here, because the constructor cleared its tag.
        if (!"layout/act_bind_mobile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActBindMobileBinding(bindingComponent, view);
    }
}
