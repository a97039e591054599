package org.lasque.tusdk.core.seles.tusdk;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The view the filter editor shows its image in.
 */
public interface FilterImageViewInterface {
    void setImageBackgroundColor(int color);
}
