/*
 * Debounced confirm handler for the removal dialog of GroupAllMemberActivity. It closes
 * removeDialog and asks the activity to remove the given accounts from its group space, passing
 * along the list position captured when the handler was built.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class RemoveConfirmClickListener extends DebouncedClickListener {
    final GroupAllMemberActivity activity;
    final List members;
    final int position;

    RemoveConfirmClickListener(GroupAllMemberActivity activity, List members, int position) {
        this.activity = activity;
        this.members = members;
        this.position = position;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.removeDialog.dismiss();
        activity.removeMembers(activity.groupSpaceId, members, position);
    }
}
