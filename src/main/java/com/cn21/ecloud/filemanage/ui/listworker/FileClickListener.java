/*
 * Click handler for one row of a local file list. It forwards the row's file and position to the
 * adapter's listener and does nothing when no listener is set.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import java.io.File;

class FileClickListener implements View.OnClickListener {
        final LocalFileListWorker.FileItemAdapter holder;
        final File file;
        final int position;

        FileClickListener(LocalFileListWorker.FileItemAdapter holder, File file, int position) {
        this.holder = holder;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onFileClick(file, position);
        }
    }
}
