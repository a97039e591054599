/*
 * Forwards a tap on a row of the choose-cloud-file list to the adapter's itemListener, carrying
 * the file and row position captured when the listener was created.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;

class ChooseClickListener implements View.OnClickListener
{
    final ChooseCloudFileListWorker.FileItemAdapter owner;
    final FolderOrFile file;
    final int position;
    
    ChooseClickListener(ChooseCloudFileListWorker.FileItemAdapter owner, FolderOrFile file, int position)
    {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        // itemListener is read at click time, so a listener set or cleared after binding still
        // takes effect; while it is null the tap is ignored.
        if (owner.itemListener != null)
        {
            owner.itemListener.onItemClick(file, position);
        }
    }
}
