package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Debounced reload from the network error layout.
 */
class NetworkRefreshClickListener extends DebouncedClickListener {
  final DynamicFragment owner;

  NetworkRefreshClickListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onNoMultiClick(View v) {
    owner.loadDynamics(true);
  }
}
