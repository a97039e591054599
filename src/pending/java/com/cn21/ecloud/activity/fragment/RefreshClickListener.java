package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Manual reload from the service error layout.
 */
class RefreshClickListener implements View.OnClickListener {
  final DynamicFragment owner;

  RefreshClickListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onClick(View view) {
    owner.loadDynamics(true);
  }
}
