package org.lasque.tusdk.impl.components.sticker;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuMaskRegionView;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The text editor screen: its colour bar and its region frame.
 */
public class TuEditTextFragment extends TuFragment {
    private TuColorSelectorBar colorSelectorBar;
    private TuMaskRegionView cutRegionView;

    public TuColorSelectorBar getColorSelectorBar() {
        if (colorSelectorBar == null) {
            colorSelectorBar = new TuColorSelectorBar(getActivity());
        }
        return colorSelectorBar;
    }

    public TuMaskRegionView getCutRegionView() {
        if (cutRegionView == null) {
            cutRegionView = new TuMaskRegionView(getActivity());
        }
        return cutRegionView;
    }
}
