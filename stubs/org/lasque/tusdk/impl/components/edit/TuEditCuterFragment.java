package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The cut editor screen: its ratio buttons and its cut region frame.
 */
public class TuEditCuterFragment extends TuFragment {
    private TuMaskRegionView cutRegionView;

    /** The button of one output ratio; null leaves the ratio out. */
    protected TuSdkTextButton buildRatioActionButton(int ratioType, int outputRatios) {
        return null;
    }

    public TuMaskRegionView getCutRegionView() {
        if (cutRegionView == null) {
            cutRegionView = new TuMaskRegionView(getActivity());
        }
        return cutRegionView;
    }
}
