/*
 * Callback that receives the load-more view when more data is requested.
 */
package com.ixnotix.sourceproducingpass.base;

import android.view.View;

public interface OnLoadMoreListener {

    void onLoadMore(View loadMoreView);

}
