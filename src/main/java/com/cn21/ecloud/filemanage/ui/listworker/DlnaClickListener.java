package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Reports a debounced tap on the play-on-screen button for this file.
 */
class DlnaClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final CloudFileListWorker.FileItemAdapter owner;

    DlnaClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file)
    {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onNoMultiClick(View view)
    {
        if (owner.listener != null)
        {
            owner.listener.onDlnaClick(file);
        }
    }
}
