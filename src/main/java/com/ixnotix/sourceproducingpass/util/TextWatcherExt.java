/*
 * Supplies empty beforeTextChanged and onTextChanged bodies, so a subclass must implement only
 * afterTextChanged, the one callback left abstract.
 */
package com.ixnotix.sourceproducingpass.util;

import android.text.TextWatcher;

/**
 * TextWatcher whose callers override afterTextChanged alone.
 */
public abstract class TextWatcherExt implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
