package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Debounced link to the network error page.
 */
class NetTipClickListener extends DebouncedClickListener {
  final DynamicFragment owner;

  NetTipClickListener(DynamicFragment f) {
    owner = f;
  }

  @Override
  public void onNoMultiClick(View v) {
    CommonUtils.openNetworkErrorPage(owner.getActivity());
  }
}
