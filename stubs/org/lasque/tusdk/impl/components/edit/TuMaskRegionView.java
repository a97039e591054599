package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.view.View;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The cut region frame drawn over the image: its edge colour and width and the mask colour.
 */
public class TuMaskRegionView extends View {
    private int edgeSideColor;
    private int edgeSideWidth;
    private int edgeMaskColor;

    public TuMaskRegionView(Context context) {
        super(context);
    }

    public void setEdgeSideColor(int color) {
        edgeSideColor = color;
        invalidate();
    }

    public void setEdgeSideWidth(int width) {
        edgeSideWidth = width;
        invalidate();
    }

    public void setEdgeMaskColor(int color) {
        edgeMaskColor = color;
        invalidate();
    }
}
