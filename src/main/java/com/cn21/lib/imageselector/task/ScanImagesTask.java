package com.cn21.lib.imageselector.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cn21.lib.imageselector.bean.FolderInfo;
import com.cn21.lib.imageselector.bean.ImageItem;
import com.cn21.lib.imageselector.listener.FolderScanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's pictures other than GIFs from the media store, newest first, a folder for
 * each directory that holds some.
 */
public class ScanImagesTask implements Runnable {
    private final Context context;
    private final FolderScanListener listener;

    public ScanImagesTask(Context context, FolderScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Whether a picture of this MIME type belongs in the scan. */
    protected boolean accepts(String mimeType) {
        return !"image/gif".equalsIgnoreCase(mimeType);
    }

    @Override
    public void run() {
        Map<String, FolderInfo> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null || !accepts(cursor.getString(1))) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    String name = parent == null ? "/" : parent.getName();
                    FolderInfo folder = folders.get(name);
                    if (folder == null) {
                        folder = new FolderInfo(name);
                        folders.put(name, folder);
                    }
                    folder.getImages().add(new ImageItem(path));
                }
            } finally {
                cursor.close();
            }
        }
        List<FolderInfo> result = new ArrayList<>(folders.values());
        listener.onFolderScanned(result);
    }
}
