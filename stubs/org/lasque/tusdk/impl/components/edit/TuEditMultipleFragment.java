package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * Part of the stand-in for TuSDK (org.lasque.tusdk, an image-effects SDK with native filters, served
 * by no registry). No image editing engine is here: the editor component reports that editing
 * is not available, and the editor screens show only what the app adds to them.
 * The multiple editor screen: its done button and its tool buttons.
 */
public class TuEditMultipleFragment extends TuFragment {

    /** Finishes editing; without an engine there is no edited image, so the screen closes. */
    protected void handleCompleteButton() {
        dismissActivity();
    }

    /** Opens a tool; without an engine no tool screen is available. */
    protected void handleAction(TuEditActionType type) {
    }
}
