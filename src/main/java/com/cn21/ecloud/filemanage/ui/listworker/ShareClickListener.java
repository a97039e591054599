/*
 * Passes a tap on a cloud row's share action to the adapter's listener as onShareClick for the
 * file given at construction, through the onNoMultiClick hook.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final CloudFileListWorker.FileItemAdapter owner;
    
    ShareClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file)
    {
        this.owner = owner;
        this.file = file;
    }
    
    @Override
    public void onNoMultiClick(View view)
    {
        // Nothing is called while the listener is null.
        if (owner.listener != null)
        {
            owner.listener.onShareClick(file);
        }
    }
}
