/*
 * Stand-in for the bitmap helper of the old WeChat SDK (com.tencent.mm.sdk.platformtools.Util),
 * which the served open SDK no longer carries. Only the helper the app calls: it turns a
 * bitmap into the PNG bytes a share message carries as its thumbnail.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Util {

    private Util() {
    }

    /** PNG bytes of the bitmap; it is recycled afterwards when needRecycle is set. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException ignored) {
        }
        return result;
    }
}
