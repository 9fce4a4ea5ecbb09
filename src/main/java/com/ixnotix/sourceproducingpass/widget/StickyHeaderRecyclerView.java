/*
 * Keeps a separate TextView acting as a floating section title over the list, updated on every
 * scroll. The title text comes from the contentDescription of the child at the top of the list.
 * The child just below the title decides whether the title is hidden, shown in place or shifted
 * up. Items mark section starts with a non-empty String tag. Both setHeaderView and a
 * LinearLayoutManager must be set before the listener does anything.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class StickyHeaderRecyclerView extends RecyclerView {

    private TextView headerView;

    public void setHeaderView(TextView headerView) {
        this.headerView = headerView;
    }
    private MyScrollListener listener;

    public StickyHeaderRecyclerView(Context context) {
        super(context);
        init();
    }

    public StickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        listener = new MyScrollListener();
        this.setOnScrollListener(listener);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast means only a LinearLayoutManager or a subclass can be set; any other layout
        // manager throws ClassCastException.
        listener.layoutManager = (LinearLayoutManager) layout;
    }

    private class MyScrollListener extends RecyclerView.OnScrollListener{
        private LinearLayoutManager layoutManager;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(headerView!=null&&layoutManager!=null){
                // 顶部条目的 contentDescription 作为悬浮标题文字
                View v0 = recyclerView.findChildViewUnder(headerView.getMeasuredWidth()/2, 5);
                if(v0==null||TextUtils.isEmpty(v0.getContentDescription())){
                    headerView.setVisibility(GONE);
                    return;
                }
                headerView.setText(String.valueOf(v0.getContentDescription()));
                headerView.setVisibility(VISIBLE);
                // 标题下方的条目若带 String tag，则将标题向上推出
                View v = recyclerView.findChildViewUnder(headerView.getMeasuredWidth()/2, headerView.getMeasuredHeight()+1);
                if(v==null){
                    headerView.setVisibility(GONE);
                    return;
                }
                String tag = null;
                if(v.getTag()!=null&&v.getTag() instanceof String){
                    tag = v.getTag().toString();
                }
                // A child with no tag hides the title, while a non-String or empty tag keeps it
                // shown with no offset.
                if(v.getTag()==null){
                    headerView.setVisibility(GONE);
                    return;
                }
                // Example: a title height of 40 and a next-item top of 30 give -10, lifting the
                // title 10 pixels so the next section start pushes it out.
                int dealtY = v.getTop() - headerView.getMeasuredHeight();

                if(!TextUtils.isEmpty(tag)){
                    headerView.setVisibility(VISIBLE);
                    // Once the tagged item has reached the top, at 0 or above it, the title
                    // returns to its resting position.
                    if (v.getTop()>0){
                        headerView.setTranslationY(dealtY);
                    }else {
                        headerView.setTranslationY(0);
                    }
                }else {
                    headerView.setTranslationY(0);
                }


            }
        }
    }
}
