/*
 * Close button of the error tip header: removes the header from the fragment it was built for, the
 * received-shares fragment when that constructor was used and the dynamic fragment otherwise.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class ErrorTipCloseListener implements View.OnClickListener {
  final DynamicFragment owner;
  final ShareFileReceivedFragment fragment;

  ErrorTipCloseListener(DynamicFragment f) {
    owner = f;
    fragment = null;
  }

  ErrorTipCloseListener(ShareFileReceivedFragment fragment) {
    owner = null;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (fragment != null) {
      fragment.removeHeaderView();
      return;
    }
    owner.removeErrorHeader();
  }
}
