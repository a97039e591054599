package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Debounced reload from the network error layout, so that repeated taps trigger one reload.
 */
class NetworkRefreshClickListener extends DebouncedClickListener {
  final DynamicFragment owner;
  final ShareFileReceivedFragment fragment;

  NetworkRefreshClickListener(DynamicFragment f) {
    owner = f;
    fragment = null;
  }

  NetworkRefreshClickListener(ShareFileReceivedFragment fragment) {
    owner = null;
    this.fragment = fragment;
  }

  @Override
  public void onNoMultiClick(View v) {
    if (fragment != null) {
      fragment.loadFirstPage(true);
      return;
    }
    owner.loadDynamics(true);
  }
}
