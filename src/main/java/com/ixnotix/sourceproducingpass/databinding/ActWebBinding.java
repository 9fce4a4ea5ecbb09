/*
 * Binds the web-screen layout's views, whose root is a FrameLayout, to typed fields. bind verifies
 * the root's layout tag, and the constructor maps the tree with mapBindings into a 7-slot array
 * and casts each slot into a field. A lock-guarded dirty flag is set by invalidateAll and cleared
 * by executeBindings, with hasPendingBindings reporting whether it is set. No variable or observed
 * field is bound, so rebinding changes nothing on screen.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.sourceproducingpass.R;

public class ActWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.cl_header, 2);
        sViewsWithIds.put(R.id.iv_left, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.webview_root, 5);
        sViewsWithIds.put(R.id.llPb, 6);
    }

    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final FrameLayout llPb;
    /**
     * Holds the root view from slot 0, exposed publicly here; it shares its name with the
     * constructor's root parameter.
     */
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final FrameLayout webviewRoot;
    /**
     * Begins as -1 with all bits set; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    public ActWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: six listed ids plus the root; a slot whose view is not the type named in
        // its cast makes that cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.clHeader = (ConstraintLayout) bindings[2];
        this.ivLeft = (ImageView) bindings[3];
        this.llPb = (FrameLayout) bindings[6];
        this.root = (FrameLayout) bindings[0];
        // this.root is the field just set from slot 0; clearing its layout tag here happens before
        // setRootTag records the binding on the same view.
        this.root.setTag(null);
        this.statusBarView = (View) bindings[1];
        this.tvTitle = (TextView) bindings[4];
        this.webviewRoot = (FrameLayout) bindings[5];
        // Here root is the constructor parameter, not the field, though both refer to the view
        // that was mapped into slot 0.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules the pass that ends in executeBindings, which clears the flag set
        // above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: 1 right after construction gives true; 0 after executeBindings gives false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under one lock means an invalidateAll arriving mid-rebind leaves the
        // flag set again rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActWebBinding>inflate(inflater, R.layout.act_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent the view is inflated unattached and sent through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.act_web, null, false), bindingComponent);
    }

    @NonNull
    public static ActWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the tag "layout/act_web_0"; a root from any other layout throws
        // RuntimeException.
        if (!"layout/act_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActWebBinding(bindingComponent, view);
    }
}
