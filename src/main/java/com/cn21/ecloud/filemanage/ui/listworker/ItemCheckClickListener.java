/*
 * Turns a tap on a cloud file row into onDownloadClick, adding a flag for whether the item counts
 * as an open request.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ItemCheckClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final int position;
    final CloudFileListWorker.FileItemAdapter owner;
    
    ItemCheckClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file, int position)
    {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }
    
    @Override
    public void onNoMultiClick(View view)
    {
        // isOpenFile is true only for an item with isFile set whose nfile.type is 1; folders and
        // all other types pass false. The isFile test runs first, so nfile is read only for files.
        boolean isOpenFile = false;
        if (file.isFile && file.nfile.type == 1)
        {
            isOpenFile = true;
        }
        
        if (owner.listener != null)
        {
            owner.listener.onDownloadClick(file, isOpenFile, position);
        }
    }
}
