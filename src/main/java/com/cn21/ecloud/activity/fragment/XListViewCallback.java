/*
 * Turns the list view's pull gestures into DynamicFragment loads, each started with manualRefresh
 * false.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.widget.XListView;

class XListViewCallback implements XListView.ListViewListener {
  final DynamicFragment owner;

  XListViewCallback(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onLoadMore() {
    // load-more mode
    owner.loadMode = 1;
    owner.loadDynamics(false);
  }

  @Override
  public void onRefresh() {
    // Resets the paging cursor and drops the adapter so the refreshed results are shown by a new
    // adapter over the replaced list.
    owner.lastTimeStamp = -1L;
    owner.adapter = null;
    // refresh mode
    owner.loadMode = 0;
    owner.loadDynamics(false);
  }
}
