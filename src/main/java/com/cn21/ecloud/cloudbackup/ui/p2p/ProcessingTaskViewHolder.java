/*
 * Holds the title, icon, message, spinning circle and percentage views of an in-progress job row,
 * kept as that row view's tag.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.widget.ImageView;
import android.widget.TextView;

class ProcessingTaskViewHolder {

    public TextView titleText;
    public ImageView iconImage;
    public TextView messageText;
    public ImageView circleImage;
    public TextView progressText;

    final P2PJobStateAdapter adapter;

    ProcessingTaskViewHolder(P2PJobStateAdapter adapter) {
        this.adapter = adapter;
    }
}
