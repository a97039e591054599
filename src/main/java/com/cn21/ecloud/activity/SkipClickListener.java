/*
 * Click handler for the skip choice. It handles files only, writing 3 as dealWay.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final BatchTaskListener listener;

    SkipClickListener(BatchTaskListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        listener.files.get(listener.fileIndex).dealWay = 3L;
        listener.owner.conflictDialog.dismiss();
        // With the flag set, the remaining files also get 3. fileIndex ends at fileCount plus one,
        // and the flag is cleared.
        if (listener.cancelled) {
            listener.lastUpdate = 3L;
            for (int i = listener.fileIndex; i < listener.fileCount; i++) {
                listener.files.get(i).dealWay = listener.lastUpdate;
            }
            listener.fileIndex = listener.fileCount;
            listener.cancelled = false;
        }
        listener.fileIndex += 1;
        listener.conflictHandler.sendEmptyMessage(0);
    }
}
