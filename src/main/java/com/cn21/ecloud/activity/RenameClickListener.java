/*
 * Click handler for the rename choice in the conflict dialog. It writes 2 as dealWay for the
 * current file or folder, depending on inFilePhase, dismisses the dialog, then passes control back
 * to conflictHandler.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class RenameClickListener implements View.OnClickListener {
    final BatchTaskListener listener;

    RenameClickListener(BatchTaskListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        if (listener.inFilePhase) {
            listener.files.get(listener.fileIndex).dealWay = 2L;
            listener.owner.conflictDialog.dismiss();
            // cancelled is the flag the check-change listeners copy from the checkbox. Example:
            // fileIndex 2, fileCount 5, flag set: files 2 to 4 get 2, fileIndex becomes 5, then 6
            // after the increment. The flag is then cleared.
            if (listener.cancelled) {
                listener.lastUpdate = 2L;
                for (int i = listener.fileIndex; i < listener.fileCount; i++) {
                    listener.files.get(i).dealWay = listener.lastUpdate;
                }
                listener.fileIndex = listener.fileCount;
                listener.cancelled = false;
            }
            listener.fileIndex += 1;
            // what 0 follows a file decision and what 1 a folder decision; fileIndex has already
            // moved past the handled item.
            listener.conflictHandler.sendEmptyMessage(0);
        } else {
            listener.folders.get(listener.folderIndex).dealWay = 2L;
            listener.owner.conflictDialog.dismiss();
            if (listener.cancelled) {
                listener.lastUpdate = 2L;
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
