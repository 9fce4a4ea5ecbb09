/*
 * A dialog whose theme and progress layout are fixed at construction; touches outside it do not
 * dismiss it.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.app.Dialog;
import android.content.Context;

import com.ixnotix.sourceproducingpass.R;

/**
 * The loading dialog shown while a page loads.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.dialog_custom_progress);
        setCanceledOnTouchOutside(false);
    }
}
