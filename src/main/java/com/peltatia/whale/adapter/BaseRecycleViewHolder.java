package com.peltatia.whale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder with a short lookup of the row's child views.
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks the id up under the row's root on every call; nothing is cached, and a missing id
     * gives null.
     */
    protected View $(int viewId) {
        return itemView.findViewById(viewId);
    }
}
