package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Only hides the tip header.
 */
class ErrorTipCloseListener implements View.OnClickListener {
  final DynamicFragment owner;

  ErrorTipCloseListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onClick(View view) {
    owner.removeErrorHeader();
  }
}
