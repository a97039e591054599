package com.cn21.lib.imageselector.task;

import android.content.Context;

import com.cn21.lib.imageselector.listener.FolderScanListener;

/**
 * Lists only the device's GIF pictures.
 */
public class ScanGifTask extends ScanImagesTask {
    public ScanGifTask(Context context, FolderScanListener listener) {
        super(context, listener);
    }

    @Override
    protected boolean accepts(String mimeType) {
        return "image/gif".equalsIgnoreCase(mimeType);
    }
}
