/*
 * Wraps a list row view, binds it with DataBindingUtil when constructed, and turns a click
 * anywhere on the row into an onItemClick call carrying the holder and its stored position.
 */
package com.ixnotix.sourceproducingpass.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ViewDataBinding binding;

    private BaseHolder.MItemClickListener mListener;

    /**
     * BaseHeaderAdapter sets this when it binds a data row, as the row index without headers;
     * header holders keep the default 0.
     */
    public int position;


    public BaseHolder(View itemView, BaseHolder.MItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        binding = DataBindingUtil.bind(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Unchecked cast: the caller picks the binding type, and a wrong choice fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends ViewDataBinding> T getBinding() {
        return (T) binding;
    }


    @Override
    public void onClick(View view) {
        if (null != mListener) {
            mListener.onItemClick(this, position);
        }
    }


    public interface MItemClickListener {

        void onItemClick(BaseHolder holder, int position);

    }
}
