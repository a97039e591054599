/*
 * Cancel action of the mobile-data warning dialog: it dismisses the dialog, then finishes the
 * hosting activity, so playback is abandoned.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CancelPlayClickListener extends DebouncedClickListener {
    final VideoNetworkDialog owner;

    CancelPlayClickListener(VideoNetworkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onNoMultiClick(View v) {
        owner.dialog.dismiss();
        owner.activity.finish();
    }
}
