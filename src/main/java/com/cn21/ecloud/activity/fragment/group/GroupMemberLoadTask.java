/*
 * Loads, in the background for GroupAuditMemberFragment, one page of members awaiting audit plus
 * the group's info, then shows or hides the audit bar. fetchMembers runs off the UI thread and
 * writes the caller's role into fragment.auditTimestamp. onMembersLoaded then reads that role on
 * the UI thread to decide whether the count is shown. An exception stops the fetch at that point,
 * so the result may be null, or present without a fresh role.
 */
package com.cn21.ecloud.activity.fragment.group;

import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GroupMemberLoadTask extends BaseAsyncTask<Object, Void, AuditGroupMemberList> {
    private int pageIndex;
    private Exception loadException;
    final GroupAuditMemberFragment fragment;

    GroupMemberLoadTask(GroupAuditMemberFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected AuditGroupMemberList doInBackground(Object... params) {
        return fetchMembers(params);
    }

    @Override
    protected void onPostExecute(AuditGroupMemberList result) {
        onMembersLoaded(result);
    }

    protected void onMembersLoaded(AuditGroupMemberList result) {
        // Stops if the fragment is detached or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        // A non-empty result is kept even when the role lookup failed, because this branch is
        // checked before the exception.
        if (result != null && result.count > 0) {
            fragment.auditMemberList = result;
            // The bar is shown only for role values 1 or 2; for other roles the list is stored but
            // nothing is shown.
            if (fragment.auditTimestamp == 1 || fragment.auditTimestamp == 2) {
                fragment.updateAuditCount(result.count);//显示拥有审核权限的申请数目
                fragment.showAuditLayout();
            }
        } else if (loadException != null) {
            fragment.hideAuditLayout();
        } else if (result != null && result.count <= 0) {
            fragment.hideAuditLayout() ;
        } else {
            fragment.hideAuditLayout();
        }
    }

    protected AuditGroupMemberList fetchMembers(Object... params) {
        // params are the GroupSpaceV2, the page index and the page size, in that order.
        long groupId = ((GroupSpaceV2) params[0]).groupSpaceId;
        String groupNumber = ((GroupSpaceV2) params[0]).groupNumber;
        pageIndex = (Integer) params[1];
        int pageSize = (Integer) params[2];
        AuditGroupMemberList result = null;
        try {
            initPlatformService();
            result = mPlatformService.listAuditMembers(groupId, pageIndex, pageSize);
            // The role comes from the info call and is written to the fragment from this
            // background thread.
            GroupSpaceInfoV2 groupSpaceInfo = mPlatformService.getGroupSpaceInfo(String.valueOf(groupId), groupNumber, 1L, null);
            fragment.auditTimestamp = groupSpaceInfo.role;
        } catch (Exception e) {
            this.loadException = e;
            CommonUtils.logException(e);
        }
        return result;
    }
}
