package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * Opens feedback and hides the tip header so it is not shown again. Serves the dynamic list and
 * the received-shares list.
 */
class ErrorTipClickListener implements View.OnClickListener {
  final DynamicFragment owner;
  final ShareFileReceivedFragment fragment;

  ErrorTipClickListener(DynamicFragment f) {
    owner = f;
    fragment = null;
  }

  ErrorTipClickListener(ShareFileReceivedFragment fragment) {
    owner = null;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (fragment != null) {
      CommonUtils.openFeedback(fragment.mContext);
      fragment.removeHeaderView();
      return;
    }
    CommonUtils.openFeedback(owner.mContext);
    owner.removeErrorHeader();
  }
}
