/*
 * View-type categories; their ordinals serve as RecyclerView item view types.
 */
package com.taltevia.soccer24.app.statisticspage;

enum RowType {
    LIST_ITEM, HEADER_ITEM,SPACER_ITEM
}
