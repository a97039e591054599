/*
 * Restores the activity window's alpha to fully opaque when the action bar popup is dismissed.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    PopupDismissListener2(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = parentHolder.fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        // The changed alpha takes effect only once the attributes are written back with
        // setAttributes.
        parentHolder.fragment.getActivity().getWindow().setAttributes(lp);
    }
}
