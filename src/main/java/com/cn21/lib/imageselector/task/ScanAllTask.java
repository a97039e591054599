package com.cn21.lib.imageselector.task;

import android.content.Context;

import com.cn21.lib.imageselector.listener.FolderScanListener;

/**
 * Lists all the device's pictures, GIFs among them.
 */
public class ScanAllTask extends ScanImagesTask {
    public ScanAllTask(Context context, FolderScanListener listener) {
        super(context, listener);
    }

    @Override
    protected boolean accepts(String mimeType) {
        return true;
    }
}
