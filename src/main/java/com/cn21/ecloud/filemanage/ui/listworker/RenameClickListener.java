/*
 * Forwards a tap on a cloud row's rename action to the adapter's listener as onRenameClick for the
 * file bound at construction, through DebouncedClickListener's onNoMultiClick hook.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RenameClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final CloudFileListWorker.FileItemAdapter owner;
    
    RenameClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file)
    {
        this.owner = owner;
        this.file = file;
    }
    
    @Override
    public void onNoMultiClick(View view)
    {
        // Skipped while no listener is set; the listener is looked up on each tap.
        if (owner.listener != null)
        {
            owner.listener.onRenameClick(file);
        }
    }
}
