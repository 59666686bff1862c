/*
 * Supplies a single text row at the end of a list, using the row_role_footer layout and setting
 * its text to the name passed in.
 */
package com.taltevia.soccer24.app.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;

public class Footer implements Item{
    private String name = "Copyright Soccer24";

    public Footer(String name) {
        this.name = name;
    }

    @Override
    public int getViewType() {
        return 0;
    }
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_role_footer, parent, false);

    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new FooterViewHeaderHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh1) {
        if(vh1 instanceof FooterViewHeaderHolder) {
            FooterViewHeaderHolder vh = (FooterViewHeaderHolder) vh1;
            // With a null name the text view keeps the text it already has.
            if (this.name != null) vh.textView.setText(name);

        }
    }

    /**
     * Caches the footer's single text view so binding needs no lookup.
     */
    private class FooterViewHeaderHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FooterViewHeaderHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
