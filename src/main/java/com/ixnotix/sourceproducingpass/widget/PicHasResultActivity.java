/*
 * Implementers accept a SelectPicResultHandler through setPicSelectHandler.
 */
package com.ixnotix.sourceproducingpass.widget;

public interface PicHasResultActivity {
    void setPicSelectHandler(SelectPicResultHandler mHandler);
}
