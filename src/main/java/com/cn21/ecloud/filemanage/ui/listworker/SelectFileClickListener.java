package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * A tap on the row's select box acts as a long press on the row: it starts or extends the
 * selection with this file.
 */
class SelectFileClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final int position;
    final CloudFileListWorker.FileItemAdapter owner;

    SelectFileClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file, int position)
    {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onNoMultiClick(View view)
    {
        if (owner.listener != null)
        {
            owner.listener.onItemLongClick(file, position);
        }
    }
}
