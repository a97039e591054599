/*
 * Sends a tap to the adapter listener's onMoreClick, the same callback MoreClickListener uses,
 * with the file and a ListWorkerType supplied at construction.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ViewClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final CloudFileListWorker.FileItemAdapter owner;
    /**
     * A ListWorkerType value, passed unchanged as the second argument of onMoreClick.
     */
    final CloudFileListWorker.ListWorkerType callback;
    
    ViewClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file, CloudFileListWorker.ListWorkerType callback)
    {
        this.owner = owner;
        this.file = file;
        this.callback = callback;
    }
    
    @Override
    public void onNoMultiClick(View view)
    {
        
        // No call is made while the listener is null.
        if (owner.listener != null)
        {
            owner.listener.onMoreClick(file, callback);
        }
    }
}
