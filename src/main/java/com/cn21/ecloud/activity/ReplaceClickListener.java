/*
 * Click handler for the replace choice, built like the rename one but writing 1. The current file
 * or folder is picked by inFilePhase; after the dialog closes, conflictHandler receives message 0
 * or 1 to continue.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class ReplaceClickListener implements View.OnClickListener {
    final BatchTaskListener listener;

    ReplaceClickListener(BatchTaskListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        if (listener.inFilePhase) {
            listener.files.get(listener.fileIndex).dealWay = 1L;
            listener.owner.conflictDialog.dismiss();
            // When the checkbox flag is set, every entry from the current index to count minus one
            // gets 1. For example, folderIndex 1 of folderCount 3 sets folders 1 and 2, and the
            // index ends at 4. The flag is then cleared.
            if (listener.cancelled) {
                listener.lastUpdate = 1L;
                for (int i = listener.fileIndex; i < listener.fileCount; i++) {
                    listener.files.get(i).dealWay = listener.lastUpdate;
                }
                listener.fileIndex = listener.fileCount;
                listener.cancelled = false;
            }
            listener.fileIndex += 1;
            listener.conflictHandler.sendEmptyMessage(0);
        } else {
            listener.folders.get(listener.folderIndex).dealWay = 1L;
            listener.owner.conflictDialog.dismiss();
            if (listener.cancelled) {
                listener.lastUpdate = 1L;
                for (int i = listener.folderIndex; i < listener.folderCount; i++) {
                    listener.folders.get(i).dealWay = listener.lastUpdate;
                }
                listener.folderIndex = listener.folderCount;
                listener.cancelled = false;
            }
            listener.folderIndex += 1;
            listener.conflictHandler.sendEmptyMessage(1);
        }
    }
}
