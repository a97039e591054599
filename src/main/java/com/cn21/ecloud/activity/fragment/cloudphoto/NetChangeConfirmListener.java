/*
 * Handles the confirm choice of the network-change prompt: it clears the global tip flag so later
 * requests skip the prompt unless the flag is set again, then downloads the captured files with
 * false.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class NetChangeConfirmListener implements View.OnClickListener {
    final DeleteConfirmClickListener2 parent;

    NetChangeConfirmListener(DeleteConfirmClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.showNetChangeTip = false;
        this.parent.fragment.downloadFiles(this.parent.files, false);
    }
}
