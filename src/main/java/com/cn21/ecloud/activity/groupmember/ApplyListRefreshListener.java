/*
 * Connects the application list's pull-to-refresh and load-more gestures to paged loading in the
 * activity. Before each load it writes the requested page into the activity's shared
 * startPosition, and each load asks for 30 rows.
 */
package com.cn21.ecloud.activity.groupmember;

import com.cn21.ecloud.ui.widget.XListView;

class ApplyListRefreshListener implements XListView.ListViewListener {
    final GroupSpaceApplyProcessActivity activity;

    ApplyListRefreshListener(GroupSpaceApplyProcessActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.cn21.ecloud.ui.widget.XListView.ListViewListener
    public void onRefresh() {
        // A refresh always restarts at page 1. ApplyListTask replaces the list with this page when
        // it arrives.
        this.activity.startPosition = 1;
        this.activity.loadAuditMembers(this.activity.groupInfo, this.activity.startPosition, 30, GroupSpaceApplyProcessActivity.LoadMode.REFRESH);
    }

    @Override // com.cn21.ecloud.ui.widget.XListView.ListViewListener
    public void onLoadMore() {
        // The next page is based on currentPage, which only advances after a non-empty page. A
        // failed load-more therefore asks for the same page again.
        this.activity.startPosition = this.activity.currentPage + 1;
        this.activity.loadAuditMembers(this.activity.groupInfo, this.activity.startPosition, 30, GroupSpaceApplyProcessActivity.LoadMode.MORE);
    }
}
