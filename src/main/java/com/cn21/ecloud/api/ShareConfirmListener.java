/*
 * Button handler for the editable share dialog. It reads the edited text, gives it to the window
 * callback's onLinkReady, and, when microblog posting was requested, starts
 * ShareProcess.publishToMicroBlog with the same text. It then dismisses the dialog.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cn21.ecloud.activity.ShareWindowActivity;

class ShareConfirmListener implements DialogInterface.OnClickListener {
    final ShareProcess owner;
    final EditText input;
    final ShareWindowActivity.ShareCallback callback;
    final boolean needMProBlog;

    ShareConfirmListener(ShareProcess owner, EditText input, ShareWindowActivity.ShareCallback callback,
                         boolean needMProBlog) {
        this.owner = owner;
        this.input = input;
        this.callback = callback;
        this.needMProBlog = needMProBlog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimmed, so text made only of whitespace becomes an empty string before it reaches the
        // callback or the post.
        String inputValue = input.getText().toString().trim();
        if (this.callback != null) {
            this.callback.onLinkReady(inputValue);
        }

        if (needMProBlog) {
            owner.publishToMicroBlog(inputValue);
        }
        dialog.dismiss();
    }
}
