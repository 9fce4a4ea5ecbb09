/*
 * Adds to NumberPicker a listener typed to this subclass, plus helpers that swap the displayed
 * string list and read the current string.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker over a list of displayed strings, as DatePickerBottomSheetDialog binds it.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passes this view rather than the framework's picker argument, so listeners get
                // the subclass type.
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * Shows the new values, keeping the current position where it still exists.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // Clamped to the new last index: value 5 with three new values becomes 2.
        int value = Math.min(getValue(), values.length - 1);
        // Cleared first so the old array is not indexed while the range changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(value);
    }

    public String getContentByCurrValue() {
        // The array index is the value minus the minimum, which refreshByNewDisplayedValues sets
        // to 0.
        return getDisplayedValues()[getValue() - getMinValue()];
    }
}
