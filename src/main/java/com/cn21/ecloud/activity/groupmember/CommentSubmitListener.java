package com.cn21.ecloud.activity.groupmember;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Submits the edited comment unless the illegal-character warning is showing.
 */
class CommentSubmitListener implements View.OnClickListener {
    final GroupSpaceEditCommentActivity activity;

    CommentSubmitListener(GroupSpaceEditCommentActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View view) {
        // 0 is View.VISIBLE, so clicks are ignored while the warning is visible.
        if (this.activity.mWarnText.getVisibility() != 0) {
            String comment = this.activity.tvComment.getText().toString();
            // An empty comment is refused with a toast.
            if (TextUtils.isEmpty(comment)) {
                CommonUtils.showToast(ApplicationEx.app, "备注不能为空");
                return;
            }
            this.activity.updateNickName(this.activity.groupSpaceId, this.activity.targetAccount, comment);
        }
    }
}
