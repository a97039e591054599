/*
 * Copies the shown share link and its access-code label to the clipboard as one string, then
 * confirms with a toast.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class CopyShareLinkClickListener implements View.OnClickListener {
    final CreateShareLinkAcitivity activity;

    CopyShareLinkClickListener(CreateShareLinkAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The access-code view already holds the wrapped label set by ShareLinkTask2, so the
        // copied text is the URL, a space, then that label.
        cmb.setText(activity.mShareUrlTv.getText() + " " + activity.mAccessCodeTv.getText());
        CommonUtils.showToast(activity, "复制成功");
    }
}
