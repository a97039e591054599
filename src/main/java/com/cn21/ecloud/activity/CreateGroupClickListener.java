/*
 * Handles the new-group title bar. The left button closes the screen. The right one reads the
 * trimmed name and introduction, and starts creation only when checkGroupName accepts the name.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CreateGroupClickListener extends DebouncedClickListener {
    final CreateGroupActivityV2 activity;

    CreateGroupClickListener(CreateGroupActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_tv:
                activity.finish();
                break;
            case R.id.head_right_tv_layout: {
                String groupName = activity.groupNameEt.getText().toString().trim();
                String groupIntroduce = activity.introduceEt.getText().toString().trim();
                // A rejected name stops here; otherwise the fixed numeric arguments go to
                // createGroup unchanged, with null as the first argument.
                if (activity.checkGroupName(groupName)) {
                    activity.createGroup(null, groupName, 2L
                            , 2L, 2L, 4L, groupIntroduce);
                }
            }
            break;
            default:
                break;
        }
    }
}
