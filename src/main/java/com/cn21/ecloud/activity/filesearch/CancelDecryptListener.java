/*
 * Cancel handler for the decrypt progress dialog: it dismisses the dialog and tells the operator's
 * listener that the file-list move finished, passing true with null list and null items.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

class CancelDecryptListener implements DialogInterface.OnCancelListener {
    final DecryptTaskCallback owner;

    CancelDecryptListener(DecryptTaskCallback decryptCallback) {
        this.owner = decryptCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        this.owner.activity.operateListener.onFileListMoved(true, null, null);
    }
}
