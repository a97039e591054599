/*
 * When the sort popup closes, sets the activity window's alpha back to 1.0 so the window is fully
 * opaque again.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class SelectionPopupDismissListener implements PopupWindow.OnDismissListener {

    SelectionPopupDismissListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    public void onDismiss() {
        // The attributes are read, changed and then set back, because changing the returned object
        // alone does not update the window.
        WindowManager.LayoutParams localLayoutParams = this.outer.starFragment.getActivity().getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        this.outer.starFragment.getActivity().getWindow().setAttributes(localLayoutParams);
    }

    final StarFileFragment.HeaderController outer;
}
