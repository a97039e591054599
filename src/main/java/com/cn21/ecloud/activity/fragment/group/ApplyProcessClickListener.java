/*
 * Click handler for a GroupAuditMemberFragment. It acts only when the fragment holds an audit
 * member list with at least one entry. It then opens GroupSpaceApplyProcessActivity with the group
 * space as the "group_info" extra and waits for a result.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.activity.groupmember.GroupSpaceApplyProcessActivity;

class ApplyProcessClickListener implements View.OnClickListener {
    final GroupAuditMemberFragment owner;

    ApplyProcessClickListener(GroupAuditMemberFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View view) {
        if (null != owner.auditMemberList && owner.auditMemberList.count > 0) {//有一条记录才跳转到申请详情
            Intent intent = new Intent(owner.mContext, GroupSpaceApplyProcessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("group_info", owner.groupSpace);
            intent.putExtras(bundle);
            // Request code 1 identifies this launch in the fragment's result callback.
            owner.startActivityForResult(intent, 1);
        }
    }
}
