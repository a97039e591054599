package org.lasque.tusdk.core.struct;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * A width and height in pixels.
 */
public class TuSdkSize {
    public int width;
    public int height;

    public static TuSdkSize create(int width, int height) {
        TuSdkSize size = new TuSdkSize();
        size.width = width;
        size.height = height;
        return size;
    }
}
