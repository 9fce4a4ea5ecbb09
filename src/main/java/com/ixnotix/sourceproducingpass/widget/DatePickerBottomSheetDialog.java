/*
 * A bottom-sheet dialog with year, month and day pickers for choosing a birthday.
 * initDatePickerDialog fills the value arrays, inflates the layout and wires listeners that keep
 * the day list matched to the chosen month and year. onCreate then sizes the window to sit below
 * the status bar and makes a swipe-away dismiss the dialog. Confirming builds a year-month-day
 * string, an age and a constellation, passes them to the optional callback, and dismisses.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixnotix.sourceproducingpass.R;
import com.ixnotix.sourceproducingpass.databinding.DialogChooseBirthdayBinding;
import com.ixnotix.supports.utils.ConstellationUtil;

import java.util.Date;

public class DatePickerBottomSheetDialog extends BottomSheetDialog {

    private DialogChooseBirthdayBinding mDatePickerBinding;
    /**
     * days serves the 31-day months, and tempDays30, tempDays29 and tempDays28 are swapped in for
     * shorter months; every array counts from "1" upward with no zero padding.
     */
    private String[] months = new String[12];
    private String[] days = new String[31];
    /**
     * Holds the current year and the 59 years before it, newest first.
     */
    private String[] years = new String[60];
    private String[] tempDays30 = new String[30];
    private String[] tempDays29 = new String[29];
    private String[] tempDays28 = new String[28];

    private OnDateSelectCallback onDateSelectCallback;

    public DatePickerBottomSheetDialog(@NonNull Context context) {
        super(context);
        initDatePickerDialog();
    }

    public DatePickerBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        initDatePickerDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This also runs in the public constructors, so the protected constructor, which skips it,
        // still gets pickers and listeners.
        initDatePickerDialog();
        setStatusBarBackground();
        setBehaviorCallback();
    }

    private void setStatusBarBackground() {
        int screenH = getScreenHeight();
        int statusBarH = getStatusBarHeight();
        // The window height is the screen height minus the status bar, for example 1920 − 72 =
        // 1848 pixels; a result of zero falls back to MATCH_PARENT.
        int dialogH = screenH - statusBarH;
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogH == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dialogH);
    }

    private void setBehaviorCallback() {
        View view = this.getDelegate().findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the dialog, and the behavior is then set
                // back to collapsed so it is not left in the hidden state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    DatePickerBottomSheetDialog.this.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private int getScreenHeight() {
        return this.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private int getStatusBarHeight() {
        int result = 0;
        Resources resources = this.getContext().getResources();
        // Looks up the platform dimension status_bar_height; when it is not found the id is 0 and
        // the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    protected DatePickerBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The callback may remain null, in which case confirming only dismisses the dialog.
     */
    public void setOnDateSelectCallback(OnDateSelectCallback onDateSelectCallback) {
        this.onDateSelectCallback = onDateSelectCallback;
    }

    private void initDatePickerDialog() {
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i + 1);
        }
        for (int i = 0; i < 31; i++) {
            days[i] = String.valueOf(i + 1);
            if (i < 30) {
                tempDays30[i] = String.valueOf(i + 1);
            }
            if (i < 29) {
                tempDays29[i] = String.valueOf(i + 1);
            }
            if (i < 28) {
                tempDays28[i] = String.valueOf(i + 1);
            }
        }
        Date d = new Date(System.currentTimeMillis());
        for (int i = 0; i < 60; i++) {
            // Date.getYear() counts from 1900, so adding 1900 gives the calendar year; entry i is
            // that year minus i.
            years[i] = String.valueOf(d.getYear() + 1900 - i);
        }

        mDatePickerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_choose_birthday, null, false);
        setContentView(mDatePickerBinding.getRoot());

        mDatePickerBinding.pickerYear.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Only February depends on the year, so for any other month a change of year
                // leaves the day list as it is.
                int newYear = Integer.parseInt(picker.getContentByCurrValue());
                if (mDatePickerBinding.pickerMonth.getContentByCurrValue().equals("2")) {
                    if (isLeapYear(newYear)) {
                        mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(tempDays29);
                    } else {
                        mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(tempDays28);
                    }
                }
            }
        });
        mDatePickerBinding.pickerMonth.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                int newYear = Integer.parseInt(mDatePickerBinding.pickerYear.getContentByCurrValue());

                // April, June, September and November get 30 days; February gets 29 or 28
                // depending on isLeapYear for the selected year; all other months get 31.
                if (picker.getContentByCurrValue().equals("4")
                        || picker.getContentByCurrValue().equals("6")
                        || picker.getContentByCurrValue().equals("9")
                        || picker.getContentByCurrValue().equals("11")) {
                    mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(tempDays30);
                } else if (picker.getContentByCurrValue().equals("2")) {
                    if (isLeapYear(newYear)) {
                        mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(tempDays29);
                    } else {
                        mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(tempDays28);
                    }
                } else {
                    mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(days);
                }
            }
        });

        mDatePickerBinding.pickerMonth.refreshByNewDisplayedValues(months);
        mDatePickerBinding.pickerDay.refreshByNewDisplayedValues(days);
        mDatePickerBinding.pickerYear.refreshByNewDisplayedValues(years);

        mDatePickerBinding.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is unpadded, so year Y, month 2 and day 5 give "Y-2-5"; this is the
                // text ConstellationUtil.date2Constellation receives.
                birthday = mDatePickerBinding.pickerYear.getContentByCurrValue()
                        + "-" + mDatePickerBinding.pickerMonth.getContentByCurrValue()
                        + "-" + mDatePickerBinding.pickerDay.getContentByCurrValue();
                // Age is only the current year minus the chosen year; the chosen month and day do
                // not change it.
                age = String.valueOf(new Date().getYear() + 1900 - Integer.parseInt(mDatePickerBinding.pickerYear.getContentByCurrValue()));
                constellation = ConstellationUtil.date2Constellation(birthday);
                if (onDateSelectCallback != null) {
                    onDateSelectCallback.onDateSelect(birthday, age, constellation);
                }
                dismiss();
            }
        });
    }

    /**
     * Results of the last confirmation, stored here and also handed to the callback.
     */
    private String birthday;
    private String age;
    private String constellation;

    @Override
    public void show() {
        super.show();
    }

    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 300 gives false and 400 gives true.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Receives the birthday as year-month-day, the age as a decimal string, and the constellation
     * from ConstellationUtil.
     */
    public interface OnDateSelectCallback {
        void onDateSelect(String birthday, String age, String constellation);
    }
}
