/*
 * Restores the activity window's alpha to fully opaque when the popup is dismissed.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    PopupDismissListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        // Reads, changes and writes back the window attributes. The fragment must be attached,
        // because getActivity is dereferenced twice.
        WindowManager.LayoutParams params = host.fragment.getActivity().getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        host.fragment.getActivity().getWindow().setAttributes(params);
    }
}
