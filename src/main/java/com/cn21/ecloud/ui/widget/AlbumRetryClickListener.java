/*
 * Click handler for the album panel's retry control; each call of onNoMultiClick runs the panel's
 * pending task.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class AlbumRetryClickListener extends DebouncedClickListener {

    final AlbumPanel panel;

    AlbumRetryClickListener(AlbumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onNoMultiClick(View v) {
        panel.runPendingTask();
    }
}
