/*
 * Sends taps on a local file row's select icon or select area to the adapter's listener through
 * onFileLongClick, with the file and position captured at binding time.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;

import java.io.File;

/**
 * 点击事件
 *
 */
class FileOpClickListener implements View.OnClickListener
{
    final File file;
    final int position;
    final LocalFileListWorker.FileItemAdapter owner;
    
    FileOpClickListener(LocalFileListWorker.FileItemAdapter owner, File file, int position)
    {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        // listener is read on each click, and a null value skips the call.
        if (owner.listener != null)
        {
            owner.listener.onFileLongClick(file, position);
        }
    }
}
