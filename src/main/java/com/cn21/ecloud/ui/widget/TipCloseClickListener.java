/*
 * Close handler for the album panel: it hides the panel view but leaves the pending task map
 * untouched.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class TipCloseClickListener extends DebouncedClickListener {

    final AlbumPanel panel;

    TipCloseClickListener(AlbumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onNoMultiClick(View v) {
        panel.view.setVisibility(View.GONE);
    }
}
