/*
 * A card row with a single line of text. The constructor keeps the text, getView inflates
 * row_simple_card, and configureViewHolder writes the text into its simple_text view.
 */
package com.taltevia.soccer24.app.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevia.soccer24.app.R;

/**
 * A row showing one line of text.
 */
public class SimpleCardView extends GeneralItem {
    private String text;

    public SimpleCardView(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    public int getViewType() {
        // Every instance reports type 0. RVAdapter chooses view types by item identity and does
        // not read this value.
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.row_simple_card, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new SimpleCardViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder vh) {
        // A holder of another class is ignored, and its views keep whatever they showed.
        if (vh instanceof SimpleCardViewHolder) {
            ((SimpleCardViewHolder) vh).textView.setText(text);
        }
    }

    private class SimpleCardViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SimpleCardViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.simple_text);
        }
    }
}
