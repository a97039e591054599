/*
 * Retry button on the empty layout: reloads the dynamics with manualRefresh set to true.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {
  final DynamicFragment owner;

  EmptyRetryClickListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onClick(View view) {
    owner.loadDynamics(true);
  }
}
