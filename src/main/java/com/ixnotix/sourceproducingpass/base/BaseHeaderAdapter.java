/*
 * Lays out a RecyclerView list as a run of header views followed by data rows, and leaves the rows
 * to subclasses through ItemCount, getItemLayout and ItemAction. Adapter positions below
 * headers.size() are headers; every later position maps to a data index of that position minus the
 * header count. getItemViewType records a header in headerTypes, so it has to run before
 * onCreateViewHolder asks for that header's type, which RecyclerView's call order guarantees.
 * Every holder gets the click listener that is current when the holder is created.
 */
package com.ixnotix.sourceproducingpass.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * All data rows share this one type, which stays below HEADER_VIEW so it never collides with a
     * header type.
     */
    private static final int NORMAL_VIEW = 1;
    /**
     * Header view types start at this value: the i-th header view ever shown gets type i + 2, and
     * onCreateViewHolder reverses this.
     */
    private static final int HEADER_VIEW = 2;
    private List<View> headers;
    // Every header view ever shown, so that a type never passes to another header on removal.
    private List<View> headerTypes = new ArrayList<>();
    /**
     * Handed to each BaseHolder when it is created, so a listener set later reaches only holders
     * created after that.
     */
    private BaseHolder.MItemClickListener mItemClickListener;

    /**
     * Returns the live list, or null before the first addHeader.
     */
    public List<View> getHeaders() {
        return headers;
    }

    /**
     * The list is created on the first add; a full refresh follows each change because every later
     * position shifts.
     */
    public void addHeader(View view) {
        if (headers == null) {
            headers = new ArrayList<>();
        }
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        if (headers != null) {
            headers.remove(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by index, so a position outside the list makes List.remove throw.
     */
    public void removeHeader(int position) {
        if (headers != null) {
            headers.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder vh;
        // Only data rows inflate the subclass layout; a header holder wraps the stored header view
        // itself.
        if (viewType == NORMAL_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
            vh = new BaseHolder(v, getmItemClickListener());
        } else {
            // viewType - 2 gives the header's index in headerTypes.
            vh = new BaseHolder(headerTypes.get(viewType - 2), getmItemClickListener());
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Header positions get no binding; only data rows reach ItemAction.
        if (headers == null || position >= headers.size()) {
            if (headers != null) {
                // Converts to a data index: with 2 headers, adapter position 3 becomes row 1. That
                // row index is also stored on the holder for its click callback.
                position = position - headers.size();
            }
            holder.position = position;
            ItemAction(holder, position);
            // Applies the values ItemAction set on the binding right away instead of on the next
            // frame, so the row is measured with them.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every header view gets its own view type, so each header view is used by exactly one
        // holder.
        if (headers == null || headers.size() == 0) {
            return NORMAL_VIEW;
        } else {
            if (position < headers.size()) {
                if (!headerTypes.contains(headers.get(position))) {
                    headerTypes.add(headers.get(position));
                }
                // With headers [A, B], A gets type 2 and B gets type 3; after A is removed, B
                // keeps type 3 because A stays at index 0 in headerTypes.
                return headerTypes.indexOf(headers.get(position)) + HEADER_VIEW;
            } else {
                return NORMAL_VIEW;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Headers add to the subclass count: 2 headers and 5 rows give 7 positions.
        if (headers == null) {
            return ItemCount();
        } else {
            return ItemCount() + headers.size();
        }
    }


    public abstract void ItemAction(BaseHolder holder, int position);

    public abstract int getItemLayout();

    public abstract int ItemCount();

    public void setOnItemClickListener(final BaseHolder.MItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public BaseHolder.MItemClickListener getmItemClickListener() {
        return this.mItemClickListener;
    }


}
