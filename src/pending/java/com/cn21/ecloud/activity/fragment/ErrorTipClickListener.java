package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * Opens feedback and hides the tip header so it is not shown again.
 */
class ErrorTipClickListener implements View.OnClickListener {
  final DynamicFragment owner;

  ErrorTipClickListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onClick(View view) {
    CommonUtils.openFeedback(owner.mContext);
    owner.removeErrorHeader();
  }
}
