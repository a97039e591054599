/*
 * Confirm action of the mobile-data warning: it closes the dialog and, if the checkbox is ticked,
 * records today's date, which keeps shouldShowWarning false for the rest of that date. It then
 * runs the caller's callback, such as ResumePlayClickListener.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;
import android.widget.CheckBox;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ConfirmPlayClickListener extends DebouncedClickListener {
    final VideoNetworkDialog owner;
    final CheckBox checkBox;
    final View.OnClickListener listener;

    ConfirmPlayClickListener(VideoNetworkDialog owner, CheckBox checkBox,
            View.OnClickListener listener) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.listener = listener;
    }

    @Override
    public void onNoMultiClick(View v) {
        owner.dialog.dismiss();
        owner.recordShowTime(checkBox.isChecked());
        // The callback may be null, in which case the dialog simply closes.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
