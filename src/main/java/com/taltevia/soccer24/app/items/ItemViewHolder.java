/*
 * Plain holder that only wraps a row view and caches no child views.
 */
package com.taltevia.soccer24.app.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
