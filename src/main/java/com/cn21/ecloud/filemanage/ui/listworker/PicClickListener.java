/*
 * Reports a tap on an image in a picture grid row to the row adapter's listener as onItemClick,
 * with the file and its index fixed when the listener was built.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;

class PicClickListener implements View.OnClickListener
{
    final FolderOrFile file;
    final int index;
    final CategoryPicListWorker.ImagesLineAdapter holder;
    
    PicClickListener(CategoryPicListWorker.ImagesLineAdapter holder, FolderOrFile file, int index)
    {
        this.holder = holder;
        this.file = file;
        this.index = index;
    }
    
    @Override
    public void onClick(View v)
    {
        // When the listener is null, the tap is ignored.
        if (holder.listener != null)
        {
            holder.listener.onItemClick(file, index);
        }
    }
}
