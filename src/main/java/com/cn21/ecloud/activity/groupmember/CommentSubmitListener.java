/*
 * Submits the edited member comment. It reads the text field and sends the text to updateNickName,
 * together with the activity's group space id and target account.
 */
package com.cn21.ecloud.activity.groupmember;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

class CommentSubmitListener implements View.OnClickListener {
    final GroupSpaceEditCommentActivity activity;

    CommentSubmitListener(GroupSpaceEditCommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    public void onClick(View view) {
        // Clicks are ignored while the warning is visible.
        if (this.activity.mWarnText.getVisibility() != View.VISIBLE) {
            String comment = this.activity.tvComment.getText().toString();
            // An empty comment is rejected with a toast, and nothing is sent.
            if (TextUtils.isEmpty(comment)) {
                CommonUtils.showToast(ApplicationEx.app, "备注不能为空");
                return;
            }
            // The field's text is sent as it now stands, not the commentText value kept by
            // CommentTextWatcher.
            this.activity.updateNickName(this.activity.groupSpaceId, this.activity.targetAccount, comment);
        }
    }
}
