/*
 * Click handler built on DebouncedClickListener; its onNoMultiClick opens the settings page with
 * the fragment's context and changes no fragment state.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class OpenSettingsClickListener extends DebouncedClickListener {
    final PicFileFragment picFragment;

    OpenSettingsClickListener(PicFileFragment fragment) {
        picFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openSettingsPage(picFragment.mContext);
    }
}
