package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * Reads an image file; null when it is missing or not an image.
 */
public class BitmapHelper {
    public static Bitmap getBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
