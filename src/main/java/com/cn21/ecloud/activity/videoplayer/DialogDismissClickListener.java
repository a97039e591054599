/*
 * Close button of the guide dialog: it dismisses the dialog and calls rebuffer(true), matching
 * what happens when DialogCancelListener handles a cancel.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DialogDismissClickListener extends DebouncedClickListener {
    final VideoPlayer2Activity activity;

    DialogDismissClickListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.guideDialog.dismiss();
        activity.rebuffer(true);
    }
}
