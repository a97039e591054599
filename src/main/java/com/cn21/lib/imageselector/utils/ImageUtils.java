package com.cn21.lib.imageselector.utils;

import android.graphics.BitmapFactory;

import com.cn21.lib.imageselector.config.ImageSelectorConfig;
import com.cn21.lib.imageselector.listener.CopyCallback;
import com.cn21.lib.imageselector.listener.ImageSelectorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImageUtils {

    /** Width and height of the picture, read from its header; 0 and 0 when it can't be read. */
    public static int[] getImageSize(ImageSelectorListener listener, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Copies the pictures into the "large" folder of the selector's cache path, under their own
     * names, telling the progress after each one. A picture that can't be copied is left out.
     */
    public static void loadImageInfos(List<String> paths, CopyCallback callback) {
        File dir = new File(ImageSelectorConfig.getInstance().getCachePath(), "large");
        dir.mkdirs();
        int done = 0;
        for (String path : paths) {
            File source = new File(path);
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            callback.onProgress(++done, paths.size());
        }
        callback.onComplete(paths.size());
    }
}
