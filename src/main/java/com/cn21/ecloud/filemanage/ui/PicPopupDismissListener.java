/*
 * Sets the activity window's alpha back to 1, fully opaque, when the picture toolbar's popup
 * closes.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PicPopupDismissListener implements PopupWindow.OnDismissListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicPopupDismissListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = picFragmentBinder.fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        // The attributes object is changed in place, and it must be passed back through
        // setAttributes before the window applies the new alpha.
        picFragmentBinder.fragment.getActivity().getWindow().setAttributes(lp);
    }
}
