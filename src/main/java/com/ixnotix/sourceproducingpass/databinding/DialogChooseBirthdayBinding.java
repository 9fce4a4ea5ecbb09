/*
 * Construction maps the root and four views with ids into a five-slot array. It exposes the three
 * pickers and the confirm text as public fields, then marks the binding dirty. The layout has no
 * variables, so executeBindings only clears that flag. The inflate overloads end either in
 * DataBindingUtil or in bind, which rejects a root whose tag is not this layout's.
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
import com.ixnotix.sourceproducingpass.widget.NumberPickerView;

/**
 * Binds the dialog_choose_birthday layout: the confirm text and the year, month and day pickers.
 */
public class DialogChooseBirthdayBinding extends ViewDataBinding {
    /**
     * null because the dialog layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; mapBindings fills a slot when it meets
     * a view with that id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 in layout order. Slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.yes, 1);
        sViewsWithIds.put(R.id.picker_year, 2);
        sViewsWithIds.put(R.id.picker_month, 3);
        sViewsWithIds.put(R.id.picker_day, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Public final fields, so callers reach the pickers directly, for example binding.pickerYear.
     */
    @NonNull
    public final NumberPickerView pickerDay;
    @NonNull
    public final NumberPickerView pickerMonth;
    @NonNull
    public final NumberPickerView pickerYear;
    @NonNull
    public final TextView yes;
    /**
     * -1 only until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1;

    public DialogChooseBirthdayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four views with ids. The indexes match sViewsWithIds, so
        // R.id.picker_day lands in bindings[4] and is read back below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root once it is mapped; setRootTag later stores the
        // binding on it.
        this.mboundView0.setTag(null);
        // Each cast relies on the layout declaring that view type under that id; any other type
        // throws ClassCastException here.
        this.pickerDay = (NumberPickerView) bindings[4];
        this.pickerMonth = (NumberPickerView) bindings[3];
        this.pickerYear = (NumberPickerView) bindings[2];
        this.yes = (TextView) bindings[1];
        setRootTag(root);
        // Requests a rebind right away, so hasPendingBindings reports true until executeBindings
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; setting it marks the whole binding dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step, so an invalidateAll that runs afterwards
        // sets the flag again. No binding work follows.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogChooseBirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogChooseBirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with the given parent and attach flag through DataBindingUtil.
        return DataBindingUtil.<DialogChooseBirthdayBinding>inflate(inflater, R.layout.dialog_choose_birthday, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogChooseBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogChooseBirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates and binds the root through bind.
        return bind(inflater.inflate(R.layout.dialog_choose_birthday, null, false), bindingComponent);
    }

    @NonNull
    public static DialogChooseBirthdayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogChooseBirthdayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly "layout/dialog_choose_birthday_0"; any other tag, null
        // included, throws a RuntimeException.
        if (!"layout/dialog_choose_birthday_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogChooseBirthdayBinding(bindingComponent, view);
    }
}
