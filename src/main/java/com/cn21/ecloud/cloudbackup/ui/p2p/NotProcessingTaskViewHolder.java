/*
 * Holds the title, icon, state text and state image views of a non-processing job row, kept as
 * that row view's tag.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.widget.ImageView;
import android.widget.TextView;

class NotProcessingTaskViewHolder {

    public TextView stateText;
    public ImageView stateImage;
    public TextView titleText;
    public ImageView iconImage;

    /**
     * Set once in the constructor.
     */
    final P2PJobStateAdapter adapter;

    NotProcessingTaskViewHolder(P2PJobStateAdapter adapter) {
        this.adapter = adapter;
    }
}
