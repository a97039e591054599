/*
 * Checks and limits the comment field as the user types. onTextChanged shows or hides the
 * illegal-character warning that CommentSubmitListener checks before it submits. afterTextChanged
 * keeps the comment to 10 characters and updates the count label.
 */
package com.cn21.ecloud.activity.groupmember;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

class CommentTextWatcher implements TextWatcher {
    final GroupSpaceEditCommentActivity activity;

    CommentTextWatcher(GroupSpaceEditCommentActivity activity2) {
        this.activity = activity2;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (FileUtils2.hasIllegalChar(charSequence.toString())) {
            this.activity.mWarnText.setVisibility(View.VISIBLE);
        } else {
            this.activity.mWarnText.setVisibility(View.GONE);
        }
    }

    public void afterTextChanged(Editable editable) {
        // Text longer than 10 characters is passed to limitAndSetComment with a limit of 10;
        // pasting 12 characters, for example, goes this way. Any exception thrown there is only
        // logged.
        if (editable.toString().length() > 10) {
            try {
                this.activity.limitAndSetComment(editable.toString(), 10);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        } else {
            // Text within the limit is stored as it is in commentText, which the counter below
            // reads.
            this.activity.commentText = editable.toString();
        }
        // The counter shows the length of commentText, for example 7/10. A null or empty comment
        // shows 0/10.
        if (!TextUtils.isEmpty(this.activity.commentText)) {
            this.activity.modifyCountTV.setText(this.activity.commentText.length() + "/10");
        } else {
            this.activity.modifyCountTV.setText("0/10");
        }
    }
}
