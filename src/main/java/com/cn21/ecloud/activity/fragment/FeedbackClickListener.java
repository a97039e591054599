/*
 * Opens the feedback screen from the dynamic fragment's activity when its view is tapped.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener implements View.OnClickListener {
  final DynamicFragment owner;

  FeedbackClickListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onClick(View view) {
    CommonUtils.openFeedback(owner.mContext);
  }
}
