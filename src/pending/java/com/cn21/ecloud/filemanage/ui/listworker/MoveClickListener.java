package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Despite the name, this triggers the same toggle of the operation panel as
 * FileSelectClickListener, not a move.
 */
class MoveClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final int position;
    final CloudFileListWorker.FileItemAdapter owner;
    
    MoveClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file, int position)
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
            // The flag is true when another row, or none, is open, so this row should open.
            owner.listener.onToggleOperate(file, position, position != owner.openedPosition);
        }
    }
}
