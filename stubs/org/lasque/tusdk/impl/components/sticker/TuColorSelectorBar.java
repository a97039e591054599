package org.lasque.tusdk.impl.components.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The text editor's colour bar; its height can be set.
 */
public class TuColorSelectorBar extends View {
    public TuColorSelectorBar(Context context) {
        super(context);
    }

    public void setColorBarHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }
}
