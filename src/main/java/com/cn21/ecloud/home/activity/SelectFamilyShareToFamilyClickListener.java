package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * Confirms the share: the files are shared to the chosen family.
 */
class SelectFamilyShareToFamilyClickListener extends DebouncedClickListener {
    final SelectFamilyForShareActivity activity;
    final Family family;

    SelectFamilyShareToFamilyClickListener(SelectFamilyForShareActivity activity, Family family) {
        this.activity = activity;
        this.family = family;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.shareFileToFamily(family.id, activity.fileIds);
    }
}
