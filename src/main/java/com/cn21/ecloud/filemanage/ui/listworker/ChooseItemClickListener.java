/*
 * Reports a tap on a choose-list row view to the owning adapter's itemListener with the file and
 * position fixed at construction, making the same onItemClick call as ChooseClickListener.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;

class ChooseItemClickListener implements View.OnClickListener
{
    final ChooseCloudFileListWorker.FileItemAdapter owner;
    final FolderOrFile file;
    final int position;
    
    ChooseItemClickListener(ChooseCloudFileListWorker.FileItemAdapter owner, FolderOrFile file, int position)
    {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }
    
    @Override
    public void onClick(View view)
    {
        // No callback fires when itemListener is null, and the check is repeated on every tap
        // rather than at construction.
        if (owner.itemListener != null)
        {
            owner.itemListener.onItemClick(file, position);
        }
    }
}
