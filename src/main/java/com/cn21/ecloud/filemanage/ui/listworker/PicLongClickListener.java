/*
 * Reports a long press on an image in a picture row as onItemLongClick, with the file and index
 * captured at construction.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;

/**
 * 长点击
 *
 */
class PicLongClickListener implements View.OnLongClickListener
{
    final FolderOrFile file;
    final int index;
    final CategoryPicListWorker.ImagesLineAdapter holder;
    
    PicLongClickListener(CategoryPicListWorker.ImagesLineAdapter holder, FolderOrFile file, int index)
    {
        this.holder = holder;
        this.file = file;
        this.index = index;
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        if (holder.listener != null)
        {
            holder.listener.onItemLongClick(file, index);
        }
        // Returns true even when no listener is set, so the long press is always consumed and no
        // click follows it.
        return true;
    }
}
