/*
 * Starts share-link creation for the selected entry, passing the file id when shareFile is a file
 * and the folder id otherwise. Does nothing when no entry is set.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final CreateShareLinkAcitivity activity;


    ShareItemClickListener(CreateShareLinkAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.shareFile != null) {
            if (this.activity.shareFile.isFile) {
                this.activity.createShareLink(this.activity.shareFile.nfile.id);
            } else {
                this.activity.createShareLink(this.activity.shareFile.nfolder.id);
            }
        }
    }
}
