/*
 * Closes the comment-editing screen when tapped, without submitting the comment.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;

class CommentCloseListener implements View.OnClickListener {
    final GroupSpaceEditCommentActivity activity;

    CommentCloseListener(GroupSpaceEditCommentActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
