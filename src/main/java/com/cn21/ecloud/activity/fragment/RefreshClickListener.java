/*
 * Refresh button handler: reloads the first page of the received-shares fragment when built for
 * it, otherwise reloads the dynamic fragment's list.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final DynamicFragment owner;
  final ShareFileReceivedFragment fragment;

  RefreshClickListener(DynamicFragment f) {
    owner = f;
    fragment = null;
  }

  RefreshClickListener(ShareFileReceivedFragment fragment) {
    owner = null;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (fragment != null) {
      // Reloads the list with the progress flag set to true.
      fragment.loadFirstPage(true);
      return;
    }
    // Passes true as manualRefresh, as the empty-layout retry does.
    owner.loadDynamics(true);
  }
}
