/*
 * Declares an empty generic base tied to a RecyclerView view holder type.
 */
package com.taltevia.soccer24.app.basefragments;

import android.support.v7.widget.RecyclerView;

public abstract class DataBinder <T extends RecyclerView.ViewHolder> {
}
