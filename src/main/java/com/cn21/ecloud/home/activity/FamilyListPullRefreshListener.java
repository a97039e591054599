/*
 * Pull-to-refresh listener for the family list: a refresh reloads the families through
 * FamilyListActivity, and load-more does nothing.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.ui.widget.XListView;

class FamilyListPullRefreshListener implements XListView.ListViewListener {
  public void onLoadMore() {
  }

  public void onRefresh() {
    this.activity.getFamilyList();
  }

  final FamilyListActivity activity;

  FamilyListPullRefreshListener(FamilyListActivity activity) {
    this.activity = activity;
  }
}
