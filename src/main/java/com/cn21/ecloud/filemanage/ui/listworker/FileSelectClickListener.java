/*
 * Reports a tap on a cloud file row's select control as onItemSelect, telling the listener whether
 * the tapped row differs from the adapter's currently opened row.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FileSelectClickListener extends DebouncedClickListener
{
    final FolderOrFile file;
    final int position;
    final CloudFileListWorker.FileItemAdapter owner;
    
    FileSelectClickListener(CloudFileListWorker.FileItemAdapter owner, FolderOrFile file, int position)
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
            // Example for the third argument: with openedPosition 3, tapping row 3 passes false
            // and tapping row 5 passes true; openedPosition is read at click time, not at binding
            // time.
            owner.listener.onItemSelect(file, position, position != owner.openedPosition);
        }
    }
}
