/*
 * Receives an activity result forwarded with its request and result codes.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.content.Intent;

public interface SelectPicResultHandler {

    void onresult(Intent data, int reqCode, int resultCode);

}
