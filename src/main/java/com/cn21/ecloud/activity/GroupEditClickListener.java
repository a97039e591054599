/*
 * Routes header clicks of GroupInformationEditActivity: the left button closes the screen, and the
 * right button checks the trimmed text and submits it. Edit types 1 and 2 go to submitContent with
 * the group id, and types 3 and 4 go to submitContentWithNames with the album id. In each pair,
 * the first type sends the text as the name and the second sends it as the description, leaving
 * the other argument null.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Handles the back and submit buttons of the group/album information edit screen.
 */
class GroupEditClickListener implements View.OnClickListener {

    final GroupInformationEditActivity activity;

    GroupEditClickListener(GroupInformationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.finish();
                break;

            case R.id.head_right_tv_layout:
                // if warnText is visibility, not commit
                if (activity.mWarnText.getVisibility() ==  View.VISIBLE) {
                    // not commit
                } else {
                    final String content = activity.contentET.getText().toString().trim();
                    if (activity.isContentChanged(content)) {
                        // content changed
                        if (activity.editType == 1) {
                            if (!TextUtils.isEmpty(content)) {
                                activity.submitContent(activity.groupSpaceId, content, null);
                            } else {
                                CommonUtils.showToast(activity, "群名称不能为空");
                            }
                        } else if (activity.editType == 2) {
                            // An empty description is sent as a single space, so clearing it still
                            // passes a non-null value in the description slot.
                            activity.submitContent(activity.groupSpaceId, null, TextUtils.isEmpty(content) ? " " : content);
                        } else if (activity.editType == 3) {
                            if (!TextUtils.isEmpty(content)) {
                                activity.submitContentWithNames(activity.albumId, content, null);
                            } else {
                                CommonUtils.showToast(activity, "相册名称不能为空");
                            }
                        } else if (activity.editType == 4) {
                            activity.submitContentWithNames(activity.albumId, null, TextUtils.isEmpty(content) ? " " : content);
                        } else {
                            activity.finish();
                        }
                    } else {
                        // content not changed
                        if (activity.editType == 3) {
                            if (!TextUtils.isEmpty(content)) {
                                activity.finish();
                            } else {
                                CommonUtils.showToast(activity, "相册名称不能为空");
                            }
                        } else if (activity.editType == 4) {
                            activity.finish();
                        }
                    }
                }
                break;

        }
    }
}
