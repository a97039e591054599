/*
 * Reports a tap on a cloud row's more action as onMoreClick, passing along the file and the list
 * type fixed at construction.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MoreClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final CloudFileListWorker.FileItemAdapter owner;
    final CloudFileListWorker.ListWorkerType listType;
    
    MoreClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file, CloudFileListWorker.ListWorkerType listType)
    {
        this.owner = owner;
        this.file = file;
        this.listType = listType;
    }
    
    @Override
    public void onNoMultiClick(View view)
    {
        // No call is made while the adapter's listener is null; the check runs on every tap.
        if (owner.listener != null)
        {
            owner.listener.onMoreClick(file, listType);
        }
    }
}
