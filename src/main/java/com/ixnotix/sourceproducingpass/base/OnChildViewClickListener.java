/*
 * Callback for a click on a child view, passing that view and an untyped data object.
 */
package com.ixnotix.sourceproducingpass.base;

import android.view.View;

public interface OnChildViewClickListener {
    void onChildViewClicked(View childView,Object childData);
}
